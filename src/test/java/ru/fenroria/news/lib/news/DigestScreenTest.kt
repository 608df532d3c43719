/*
 * Tests of the digest screen. They cover the served digest and a rubric's list, opening an
 * article, the story, photo-of-the-day and video-of-the-day viewers, and errors while the server
 * is down, both after a pull and before a retry. They also cover the menu's way to favourites,
 * history and search, and the sections popup. Each test calls serve() itself, so a test can start
 * the app against a stopped server.
 */
package ru.fenroria.news.lib.news

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.fenroria.news.lib.news.presentation.ui.activity.DigestPhotoActivity
import ru.fenroria.news.lib.news.presentation.ui.activity.VideoYouTubeActivity
import ru.fenroria.news.lib.news.presentation.ui.activity.swipeback.storyviewer.screen.NewStoriesActivity
import ru.fenroria.news.lib.news.presentation.ui.fragment.DigestFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.FavoriteFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.HistoryFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsListFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsPagerFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.SearchFragment
import ru.fenroria.news.navigation.presentation.ui.activity.BottomBarNavigationActivity
import ru.rugion.android.news.r72.R
import stubs.server.StubServer
import unnamed.Launcher
import unnamed.RubricItem

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class DigestScreenTest {

    private var server: StubServer? = null

    private fun serve() {
        // Each call starts a new server and points the property at it. In the retry test the
        // second call replaces the first server, which has already been stopped, and @After stops
        // only the latest one.
        server = StubServer().start().also { System.setProperty(StubServer.CONFIG_HOST_PROPERTY, it.url) }
    }

    @Before
    fun forgetStoredNews() = Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }.let { }

    @After
    fun stopServer() {
        server?.stop()
    }

    @Test
    fun theNewsTabShowsTheServedDigestAndARubricChosenShowsItsNews() {
        serve()
        val activity = Launcher.start()
        val digest = Launcher.shownScreen(activity) as DigestFragment
        val texts = Launcher.texts(digest.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Онлайн: снегопад в мае", "В Тюмени открыли новый мост через Туру", "Фото дня")))

        // The rubric is chosen by calling the fragment directly instead of tapping a row.
        digest.onRubricClicked(RubricItem("Спорт", "sport"))
        Launcher.settle()
        val list = Launcher.shownScreen(activity) as NewsListFragment
        val news = Launcher.texts(list.requireView())
        assertTrue(news.toString(), news.contains("Футбольный клуб вышел в финал"))
        // The bridge article must be absent, which proves the list shows only the rubric's news
        // and not the whole digest.
        assertFalse(news.toString(), news.contains("В Тюмени открыли новый мост через Туру"))
    }

    @Test
    fun aNewsTappedOpensItsArticleInThePager() {
        serve()
        val activity = Launcher.start()
        click(Launcher.shownScreen(activity)!!.requireView(), "В Тюмени открыли новый мост через Туру")
        val pager = Launcher.shownScreen(activity) as NewsPagerFragment
        val article = "Движение по мосту запустили утром"
        assertTrue(Launcher.texts(pager.requireView()).toString(), Launcher.settleUntil { Launcher.texts(pager.requireView()).contains(article) })
    }

    @Test
    fun theStoriesAndThePhotoAndVideoOfTheDayOpenTheirViewers() {
        serve()
        val activity = Launcher.start()
        val root = Launcher.shownScreen(activity)!!.requireView()
        // The story row is the title's parent. It is tapped with a down and an up event 50 ms
        // apart at (1, 1) rather than with performClick.
        val story = textView(root, "Новый мост")!!.parent as View
        val time = SystemClock.uptimeMillis()
        story.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        story.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        Launcher.settle()
        // Each nextStartedActivity call consumes one recorded intent, so the three checks follow
        // the order of the taps.
        assertEquals(NewStoriesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        click(root, "Закат над Турой")
        assertEquals(DigestPhotoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        click(root, "Полёт над мостом")
        assertEquals(VideoYouTubeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPullReloadsFromTheServerAndShowsItsErrorOverTheDigest() {
        serve()
        val activity = Launcher.start()
        val root = Launcher.shownScreen(activity)!!.requireView()
        // The server stops after the digest has loaded, so the pull's reload fails.
        server!!.stop()
        // The refresh listener is taken from the private mListener field and called as a pull
        // would call it.
        val pull = root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Launcher.settle()
        // Both the error and the earlier digest's title must show, so the error appears over the
        // loaded content and does not replace it.
        assertTrue(Launcher.texts(root).containsAll(listOf("Не удалось загрузить новости", "В Тюмени открыли новый мост через Туру")))
    }

    @Test
    fun theMenuOpensFavouritesAndHistoryAndANewsListSearchesTheNews() {
        serve()
        val activity = Launcher.start()
        val digest = Launcher.shownScreen(activity) as DigestFragment
        digest.onFavoriteClicked()
        Launcher.settle()
        assertTrue(Launcher.shownScreen(activity) is FavoriteFragment)
        // Back through the dispatcher leaves favourites. The same digest instance then opens
        // history.
        activity.onBackPressedDispatcher.onBackPressed()
        digest.onHistoryClicked()
        Launcher.settle()
        assertTrue(Launcher.shownScreen(activity) is HistoryFragment)

        activity.onBackPressedDispatcher.onBackPressed()
        digest.onRubricClicked(RubricItem("Спорт", "sport"))
        Launcher.settle()
        val list = Launcher.shownScreen(activity)!!
        // The search item is taken from the list's own toolbar menu and passed to
        // onOptionsItemSelected, as a tap on it would be.
        list.onOptionsItemSelected(list.requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search))
        Launcher.settle()
        // setQuery with submit set to true fires the query's submit, as pressing the search key
        // would.
        val search = Launcher.shownScreen(activity) as SearchFragment
        (search.requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search).actionView as SearchView).setQuery("мост", true)
        Launcher.settle()
        // endsWith allows result rows that put other text before the title.
        assertTrue(Launcher.texts(search.requireView()).any { it.endsWith("В Тюмени открыли новый мост через Туру") })
    }

    @Test
    fun aRubricAndAThemeChosenInTheMenuPopupOpenTheirNews() {
        serve()
        val activity = Launcher.start()
        // Sections from the digest's toolbar open a popup. Tapping the rubric there opens its
        // NewsListFragment.
        click(openMenu(activity), "Спорт")
        val rubric = Launcher.texts((Launcher.shownScreen(activity) as NewsListFragment).requireView())
        assertTrue(rubric.toString(), rubric.contains("Футбольный клуб вышел в финал"))

        // The deprecated onBackPressed is called with its warning suppressed, to return to the
        // digest before the popup is opened again.
        @Suppress("DEPRECATION") activity.onBackPressed()
        Launcher.settle()
        // The popup also lists themes, and choosing one opens its own list.
        click(openMenu(activity), "Дороги")
        val theme = Launcher.texts((Launcher.shownScreen(activity) as NewsListFragment).requireView())
        assertTrue(theme.toString(), theme.any { it.endsWith("Колонка: город без машин") })
    }

    /** Opens the menu from the digest's toolbar; returns the popup's view. */
    private fun openMenu(activity: BottomBarNavigationActivity): View {
        // performIdentifierAction runs the sections item as if it had been chosen.
        // latestPopupWindow then returns the last popup the app showed.
        Launcher.shownScreen(activity)!!.requireView().findViewById<Toolbar>(R.id.toolbar)
            .menu.performIdentifierAction(R.id.sections, 0)
        Launcher.settle()
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    /**
     * The click climbs from the exact text match to the nearest clickable ancestor. row!! fails
     * the test if there is none.
     */
    private fun click(root: View, text: String) {
        var row: View? = textView(root, text)
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        Launcher.settle()
    }

    /**
     * This search is depth-first and matches exact text with no visibility check, so a view that
     * is not shown can still match.
     */
    private fun textView(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun withTheServerDownTheErrorShowsAndRetryLoadsTheDigest() {
        serve()
        // The server stops before the app starts, so the first load fails and the empty state
        // shows its error and retry button.
        server!!.stop()
        val activity = Launcher.start()
        val digest = Launcher.shownScreen(activity) as DigestFragment
        val error = Launcher.texts(digest.requireView())
        assertTrue(error.toString(), error.containsAll(listOf("Не удалось загрузить новости", "Повторить")))

        // A new server starts and the property points at it before retry is tapped.
        serve()
        digest.requireView().findViewById<Button>(R.id.emptyStateButton).performClick()
        Launcher.settle()
        assertTrue(Launcher.texts(digest.requireView()).contains("Онлайн: снегопад в мае"))
    }
}
