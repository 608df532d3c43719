package unnamed

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.fenroria.news.lib.authorization.domain.exception.UserBlockedException
import ru.fenroria.news.lib.authorization.domain.exception.WrongCredentialsException
import ru.fenroria.news.lib.core.CoreApp
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class AuthTest {

    private val component get() = (RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent

    @Test
    fun sessionTokenIsKeptAndARegisteredUserSignsIn() {
        val tokens = component.tokenFacade
        val session = tokens.getSessionToken().blockingGet()
        assertTrue(session.isNotEmpty())
        assertEquals(session, tokens.getSessionToken().blockingGet())
        assertEquals(tokens.getDeviceId().blockingGet(), tokens.getDeviceId().blockingGet())

        val repository = component.authRepository
        val sent = repository.register(RegisterParams("new@example.ru", "passw0rd"), session).blockingGet()
        val code = Regex("\\d{4}$").find(sent.detail.orEmpty())!!.value
        assertEquals("200", repository.confirmRegistration("new@example.ru", code, session).blockingGet().status)

        val auth = component.authFacade
        assertFalse(auth.isAuthorized())
        assertTrue(auth.logIn(AuthParams("new@example.ru", "passw0rd")).blockingGet())
        assertTrue(auth.isAuthorized())
        assertNotEquals("", tokens.getAccessData().blockingGet().token)
        assertTrue(auth.authorize().blockingGet())
    }

    @Test
    fun signInErrorsOfTheServerBecomeTheAppsExceptions() {
        val auth = component.authFacade
        assertTrue(auth.logIn(AuthParams("reader@example.ru", "wrong")).test().errors().single() is WrongCredentialsException)
        assertTrue(auth.logIn(AuthParams("blocked@example.ru", "secret3")).test().errors().single() is UserBlockedException)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer().start()
            System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
