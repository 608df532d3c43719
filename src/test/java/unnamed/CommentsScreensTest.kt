/*
 * Shows comment fragments one at a time in a bare themed host activity, against a stub server
 * shared by the class, and drives them through their views. idleUntil pumps the main looper while
 * server replies arrive on an io thread. The tests cover the rules text, the complaint form's
 * validation steps and success dialog, and a repository page load that stores the comments it
 * fetches.
 */
package unnamed

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.fenroria.news.lib.comments.R
import ru.fenroria.news.lib.comments.presentation.fragment.CommentComplainFragment
import ru.fenroria.news.lib.comments.presentation.fragment.CommentRulesFragment
import ru.fenroria.news.lib.core.CoreApp

@RunWith(RobolectricTestRunner::class)
class CommentsScreensTest {

    private val component get() = (RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent

    /**
     * The theme is applied before setup. commitNow adds the fragment synchronously, so its view
     * exists when this returns.
     */
    private fun show(fragment: Fragment): View {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
        host.get().setTheme(R.style.AppTheme)
        host.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    /** Runs the main looper until [done] holds (the server answers on an io thread). */
    private fun idleUntil(done: () -> Boolean) {
        // Runs at most 100 rounds 50 ms apart, about five seconds in all. On timeout it returns
        // without failing, and the next assertion reports the problem.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun theRulesScreenShowsTheServersCommentRules() {
        val view = show(CommentRulesFragment.newInstance())
        val rules = view.findViewById<TextView>(R.id.rulesText)
        // The rules view becomes visible only once the server's text has arrived.
        idleUntil { rules.visibility == View.VISIBLE }
        assertTrue(rules.text.toString().contains("Уважайте собеседников"))
    }

    @Test
    fun aSignedInUserComplainsWithAReasonAndAText() {
        assertTrue(component.authFacade.logIn(AuthParams("reader@example.ru", "secret1")).blockingGet())
        val view = show(CommentComplainFragment.newInstance(2, 1))
        val spinner = view.findViewById<Spinner>(R.id.spinnerReasons)
        // The spinner gets its adapter once the server's reasons have loaded.
        idleUntil { spinner.adapter != null }
        // The first item is the prompt to choose a reason, followed by the two reasons the server
        // served.
        assertEquals(listOf("Выберите причину", "Оскорбления", "Спам или реклама"),
            (0 until 3).map { spinner.adapter.getItem(it).toString() })

        // Sending with only the prompt selected shows the spinner's error. A single looper pass is
        // enough here because no server call is awaited.
        view.findViewById<View>(R.id.sendComplainButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.spinnerErrorView).visibility)

        // A reason is now chosen, but the text has two characters, one short of the minimum of
        // three.
        spinner.setSelection(2)
        view.findViewById<TextInputLayout>(R.id.textComplain).editText!!.setText("ab")
        view.findViewById<View>(R.id.sendComplainButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Не менее 3 символов", view.findViewById<TextInputLayout>(R.id.textComplain).error.toString())

        // A valid text lets the complaint go out. The success dialog appears after the server
        // answers.
        view.findViewById<TextInputLayout>(R.id.textComplain).editText!!.setText("реклама")
        view.findViewById<View>(R.id.sendComplainButton).performClick()
        idleUntil { ShadowAlertDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("Жалоба отправлена", shadowOf(dialog).message.toString())
    }

    @Test
    fun aPageOfCommentsIsLoadedAndKeptForOfflineReading() {
        val page = component.commentsRepository.getComments(1, component.preferences.getRegionId(), 20,
            CommentSort.ASCENDING, 1).blockingGet()
        val first = page.commentsList.first().data.id!!
        // The first comment of the loaded page is found in storage afterwards.
        assertTrue(component.commentsRepository.isRecordCommentSaved(1, first).blockingGet())
        // With an empty second argument, loadAnswers returns 0 against this server.
        assertEquals(0, component.commentsRepository.loadAnswers(component.preferences.getRegionId(), "").blockingGet())
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val server = StubServerRule()
    }
}
