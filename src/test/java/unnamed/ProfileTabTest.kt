/*
 * Runs the profile bottom-bar tab under Robolectric. A bare AppCompatActivity hosts a
 * TabContainerFragment for BottomBarTab.PROFILE, whose child in tab_container is a ProfileFragment
 * preference screen. The test lays out the preference list by hand and gathers every TextView's
 * text through the recursive texts helper. It then changes the start-screen ListPreference and
 * reads the stored start tab back through the app component's preferences, so the screen and the
 * stored value are checked together.
 */
package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.profile.presentation.ui.fragment.ProfileFragment
import ru.rugion.android.news.r72.R

@RunWith(RobolectricTestRunner::class)
class ProfileTabTest {

    /**
     * A getter, so it is read on each access and uses the application Robolectric created for the
     * running test. The casts hold only when that application is a CoreApp whose component is an
     * AppComponent.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent

    @Test
    fun theProfileTabShowsTheSettingsAndKeepsTheStartScreen() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        // The theme is set after buildActivity and before create, so views are inflated with
        // AppTheme.
        activity.setTheme(R.style.AppTheme)
        controller.create()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        // commitNow attaches the tab fragment synchronously, so its child fragment exists before
        // the lifecycle moves on. The tag "tab" is how it is found again below.
        activity.supportFragmentManager.beginTransaction()
            .add(container.id, TabContainerFragment.newInstance(BottomBarTab.PROFILE), "tab").commitNow()
        controller.start().resume().visible()
        // Runs pending main-looper tasks so fragment transactions and list binding finish before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle()

        val tab = activity.supportFragmentManager.findFragmentByTag("tab")!!
        val screen = tab.childFragmentManager.findFragmentById(R.id.tab_container) as ProfileFragment
        // The preference list creates its rows only after measure and layout. Without this fixed
        // 1080 by 1920 pass it would have no TextViews to read.
        screen.listView.measure(1080, 1920)
        screen.listView.layout(0, 0, 1080, 1920)
        val texts = texts(screen.requireView())
        // The collected texts are the failure message, so a missing title shows what was actually
        // on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Профиль", "Стартовый экран", "Размер шрифта", "Очистить кэш")))

        val startScreen = screen.findPreference<ListPreference>(activity.getString(R.string.start_screen_preference_key))!!
        // Before any change the stored value is "digest".
        assertEquals("digest", startScreen.value)
        // callChangeListener runs the screen's listener as a user's choice would. The value is set
        // only if the listener accepts it.
        if (startScreen.callChangeListener("weather")) startScreen.value = "weather"
        // The new start tab must also reach the app's preferences, where it reads as
        // ScreenKey.WEATHER.
        assertEquals(ScreenKey.WEATHER, component.preferences.getStartTab())
        assertEquals("Погода", startScreen.summary)
    }

    /**
     * Depth-first: a TextView gives its own text, a ViewGroup gives its children's texts in child
     * order, and any other view gives nothing. Views are included whatever their visibility.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
