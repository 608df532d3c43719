/*
 * Subscribes to hot news through the app's socket service, has a MessagesServer push one for
 * region 72, and checks that exactly that item is parsed. The server is started once for the class
 * and its url goes into a system property before the component is first used.
 */
package unnamed

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.websocket.HotNewsData
import stubs.server.MessagesServer

@RunWith(RobolectricTestRunner::class)
class HotNewsSocketTest {

    @Test
    fun aHotNewsPushedForTheRegionArrivesThroughTheSocket() {
        val component = (RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent
        // The subscription comes first, so the socket connects before anything is pushed.
        val received = component.hotNewsSocketService.observeHotNews().toObservable().test()

        // The push reaches nobody until the socket has connected.
        val deadline = System.currentTimeMillis() + 10_000
        // Retries every 50 ms for up to 10 seconds while pushHotNews reports 0. If the deadline
        // passes, awaitCount below still waits, then fails.
        while (server.pushHotNews(72) == 0 && System.currentTimeMillis() < deadline) Thread.sleep(50)

        // Waits up to 5000 ms for one value; the empty lambda stands in for the wait strategy
        // argument.
        received.awaitCount(1, {}, 5_000)
        assertEquals(HotNewsData("hot", "Тюмень: главное за день", "/text/1/", "https://news.example/text/1/"),
            received.values().first())
        // Disposing lets the socket subscription end before the server stops.
        received.dispose()
    }

    companion object {
        private lateinit var server: MessagesServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = MessagesServer().start()
            System.setProperty(MessagesServer.MESSAGES_HOST_PROPERTY, server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
