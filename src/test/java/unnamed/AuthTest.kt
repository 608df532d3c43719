/*
 * Exercises sign-in from the token and auth facades up to the sign-in screen, all against a stub
 * server shared by the class. The first test checks that the session token and device id stay
 * stable, then registers an account and confirms it with the code taken from the server's reply.
 * It then logs in and checks that an access token is kept. The second test maps server rejections
 * to the app's exception types. The third fills the sign-in form inside a bare themed activity and
 * reads the snackbar.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import ru.fenroria.news.lib.authorization.domain.exception.UserBlockedException
import ru.fenroria.news.lib.authorization.domain.exception.WrongCredentialsException
import ru.fenroria.news.lib.authorization.R
import ru.fenroria.news.lib.authorization.presentation.ui.AuthFragment
import ru.fenroria.news.lib.core.CoreApp

@RunWith(RobolectricTestRunner::class)
class AuthTest {

    private val component get() = (RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent

    @Test
    fun sessionTokenIsKeptAndARegisteredUserSignsIn() {
        val tokens = component.tokenFacade
        val session = tokens.getSessionToken().blockingGet()
        assertTrue(session.isNotEmpty())
        // A second call returns the same token, which shows the token is kept and not fetched
        // anew.
        assertEquals(session, tokens.getSessionToken().blockingGet())
        assertEquals(tokens.getDeviceId().blockingGet(), tokens.getDeviceId().blockingGet())

        val repository = component.authRepository
        val sent = repository.register(RegisterParams("new@example.ru", "passw0rd"), session).blockingGet()
        // The code is the four digits at the end of the reply's detail text. A reply without them
        // fails here, because the !! throws on the null match.
        val code = Regex("\\d{4}$").find(sent.detail.orEmpty())!!.value
        assertEquals("200", repository.confirmRegistration("new@example.ru", code, session).blockingGet().status)

        val auth = component.authFacade
        assertFalse(auth.isAuthorized())
        assertTrue(auth.logIn(AuthParams("new@example.ru", "passw0rd")).blockingGet())
        assertTrue(auth.isAuthorized())
        assertNotEquals("", tokens.getAccessData().blockingGet().token)
        // Once logged in, authorize also succeeds with the stored credentials.
        assertTrue(auth.authorize().blockingGet())
    }

    @Test
    fun signInErrorsOfTheServerBecomeTheAppsExceptions() {
        val auth = component.authFacade
        // test() subscribes a TestObserver. single() requires exactly one error, so a success or
        // several errors fail the check.
        assertTrue(auth.logIn(AuthParams("reader@example.ru", "wrong")).test().errors().single() is WrongCredentialsException)
        assertTrue(auth.logIn(AuthParams("blocked@example.ru", "secret3")).test().errors().single() is UserBlockedException)
    }

    @Test
    fun theSignInScreenShowsAWrongPasswordAndSignsInARegisteredUser() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the activity is created with it and the fragment's
        // material views inflate under it.
        host.get().setTheme(R.style.AppTheme)
        val activity = host.setup().get()
        val fragment = AuthFragment.create()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, AuthFragment.TAG).commitNow()
        val view = fragment.requireView()
        // This local helper fills both fields, clicks sign-in, and then settles so the server's
        // answer reaches the screen before the assertions run.
        fun signIn(login: String, password: String) {
            view.findViewById<TextInputLayout>(R.id.username).editText!!.setText(login)
            view.findViewById<TextInputLayout>(R.id.password).editText!!.setText(password)
            view.findViewById<View>(R.id.loginButton).performClick()
            Launcher.settle()
        }

        signIn("reader@example.ru", "wrong")
        assertFalse(component.authFacade.isAuthorized())
        assertEquals("Неверный логин или пароль", view.findViewById<TextView>(R.id.snackbar_text).text.toString())

        // The same account with its correct password now signs in.
        signIn("reader@example.ru", "secret1")
        assertTrue(component.authFacade.isAuthorized())
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val server = StubServerRule()
    }
}
