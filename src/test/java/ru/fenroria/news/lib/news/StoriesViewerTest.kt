/*
 * Opens the story viewer from the digest and checks its timing and tapping. It taps the story in
 * the digest, builds NewStoriesActivity from the intent the digest started, and waits for three
 * stories. The first story's slide must move the pager to index 1. Then a tap on skip in that
 * story must leave its presenter at position 1. The Choreographer is paused so that animations run
 * on the main looper's clock, which the Launcher helpers drive.
 */
package ru.fenroria.news.lib.news

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import ru.fenroria.news.lib.news.presentation.ui.activity.swipeback.storyviewer.screen.NewStoriesActivity
import ru.fenroria.news.lib.news.presentation.ui.adapter.ScreenSlidePagerAdapter
import ru.rugion.android.news.r72.R
import stubs.server.StubServer
import unnamed.Launcher

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class StoriesViewerTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server. The host
     * property is set before the app starts.
     */
    private val server = StubServer().start().also { System.setProperty(StubServer.CONFIG_HOST_PROPERTY, it.url) }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aStoryRunsThroughItsSlidesToTheNextStoryAndATapOnTheRightGoesOn() {
        // Stored news is cleared inside the test, because this class has no @Before method.
        Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }
        val launcher = Launcher.start()
        // The tap goes to the parent of the title, which is the story's row in the digest.
        tap(textView(Launcher.shownScreen(launcher)!!.requireView(), "Ледоход")!!.parent as View)
        Launcher.settle()
        // Animations take their time on the main looper's clock (a frame does not move the clock on).
        ShadowChoreographer.setPaused(true)
        // Robolectric only records startActivity calls, so the viewer is built here from the
        // intent the digest started.
        val viewer = Robolectric.buildActivity(NewStoriesActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val pager = viewer.findViewById<ViewPager2>(R.id.viewPagerStories)
        // The test waits until the pager's adapter holds three stories, which shows the viewer has
        // loaded them.
        assertTrue(Launcher.settleUntil { pager.adapter?.itemCount == 3 })
        assertEquals(0, pager.currentItem)

        // The newest story's one slide runs five seconds, then the next story (the second, not the third) shows.
        assertTrue(Launcher.settleUntil { pager.currentItem != 0 })
        // Index 1 rather than 2 shows that the pager moved by exactly one story after the first
        // story's slide ran out.
        assertEquals(1, pager.currentItem)
        Launcher.settle()
        // getFragment(1) returns the fragment of the story now shown.
        val story = (pager.adapter as ScreenSlidePagerAdapter).getFragment(1)
        tap(story.requireView().findViewById(R.id.skip))
        // After the skip tap, the presenter of that story must report position 1.
        assertEquals(1, story.presenter.getCurrentPosition())
    }

    /**
     * The tap is a down and an up event 50 ms apart at (1, 1), delivered through
     * dispatchTouchEvent so the view's touch handling sees it.
     */
    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /**
     * This search is depth-first and matches exact text with no visibility check. It returns the
     * first match, or null.
     */
    private fun textView(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }
}
