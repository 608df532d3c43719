package unnamed

import org.junit.rules.ExternalResource
import stubs.server.StubServer

/**
 * The stand-in server for a test class, with the app's config host pointed at it.
 */
class StubServerRule : ExternalResource() {

    private lateinit var server: StubServer

    val url: String get() = server.url

    override fun before() {
        server = StubServer().start()
        System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
    }

    override fun after() = server.stop()
}
