/*
 * Checks requests built from the remote config served by the class-wide StubServerRule. The config
 * source turns a request type name into a request from the loaded template. The request facade
 * turns request objects into method, URL, query, headers and body. The server starts once for the
 * class, and its url is the base of every expected URL. A second test removes the active network
 * and expects the config load to fail with NoInternetConnectionException.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    /**
     * Getters, so they follow the application Robolectric sets up for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as CoreApp
    private val config get() = (app.component() as AppComponent).remoteConfigSource

    @Test
    fun requestsAreBuiltFromTheTemplatesOfTheLoadedConfig() {
        // blockingGet waits on the test thread until the config has loaded and the request is
        // built.
        val menu = config.getRequest(RequestParams(RequestType.GET_MENU.name)).blockingGet()
        assertEquals("${server.url}/api/news/menu", menu.toString())
        // The region and city parameters are present although RequestParams passes only the type
        // name.
        assertEquals(mapOf("regionId" to "72", "city" to "Тюмень", "projectTitle" to "Новости Тюмени"), menu.queryParams())

        val facade = (app.component() as AppComponent).requestFacade
        val vote = facade.request(VoteRequest(VoteParams(5, 0, "", "session", "device", "up"))).blockingGet()
        assertEquals("PUT", vote.method)
        assertEquals("${server.url}/api/news/votes", vote.toString())
        // The map equality shows that only recordId, taken from the first VoteParams value 5, and
        // regionId 72 become query parameters. The session and device values go to headers, and
        // "up" goes to the body.
        assertEquals(mapOf("recordId" to "5", "regionId" to "72"), vote.queryParams())
        assertEquals(mapOf("X-App-Session" to "session", "X-App-Device-Id" to "device"), vote.headers())
        assertEquals(mapOf("vote" to "up"), vote.body())

        val posts = facade.request(PostsRequest(5, 100, 66)).blockingGet()
        // The third PostsRequest argument, 66, becomes regionId in place of 72, and 100 becomes
        // lastTime.
        assertEquals(mapOf("regionId" to "66", "recordId" to "5", "lastTime" to "100"), posts.queryParams())

        // An unknown request name does not fail; it yields a request whose string form is empty.
        assertEquals("", config.getRequest(RequestParams("NO_SUCH_REQUEST")).blockingGet().toString())
    }

    @Test
    fun withoutNetworkTheConfigDoesNotLoad() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, the app's connectivity check finds no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // test() subscribes with a TestObserver. single() also requires that exactly one error was
        // emitted.
        val error = config.getRequest(RequestParams(RequestType.GET_MENU.name)).test().errors().single()
        assertTrue(error is NoInternetConnectionException)
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val server = StubServerRule()
    }
}
