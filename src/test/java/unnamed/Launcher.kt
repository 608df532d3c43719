package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.fenroria.news.navigation.presentation.ui.activity.BottomBarNavigationActivity
import ru.rugion.android.news.r72.R

/**
 * Starts the launcher as its users do and lets the app settle: the main looper runs while the servers answer.
 */
object Launcher {

    fun start(): BottomBarNavigationActivity =
        Robolectric.buildActivity(BottomBarNavigationActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            .also { settle() }

    fun settle() = repeat(15) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }

    /** Lets the app settle until [shown] holds, for some seconds at the most. */
    fun settleUntil(shown: () -> Boolean): Boolean {
        repeat(30) { if (shown()) return true; settle() }
        return shown()
    }

    /** The screen on top of the selected tab (the tabs that are not selected are kept hidden). */
    fun shownScreen(activity: FragmentActivity): Fragment? = activity.supportFragmentManager.fragments
        .firstOrNull { it.id == R.id.container && !it.isHidden }?.childFragmentManager?.findFragmentById(R.id.tab_container)

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
