/*
 * Two tests run against StubServerRule through Launcher. The first opens the bridge article from
 * the digest and checks three things: its YouTube row starts VideoYouTubeActivity with the video
 * id, share sends the article's link, and star marks it. It then moves to the next page, checks
 * that share and star now act on that page, and finds both articles in favourites. The second
 * switches the remote config flag isShowBlock_Auto on, then off and pulls, and checks that the
 * auto offers block shows and then hides.
 */
package ru.fenroria.news.lib.news

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import ru.fenroria.news.lib.news.presentation.ui.activity.VideoYouTubeActivity
import ru.fenroria.news.lib.news.presentation.ui.adapter.NewsDetailsAdapter
import ru.fenroria.news.lib.news.presentation.ui.fragment.DigestFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.FavoriteFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsDetailsFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsPagerFragment
import ru.rugion.android.news.r72.R
import unnamed.Launcher
import unnamed.StubServerRule
import unnamed.VideoItem

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ArticlePagesTest {

    @get:Rule
    val server = StubServerRule()

    @Before
    fun forgetStoredNews() = Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }.let { }

    @Test
    fun articlesOpenedOneAfterAnotherShowShareAndStarTheirOwnAndAYouTubeVideoOpensTheYouTubeScreen() {
        val activity = Launcher.start()
        val digest = Launcher.shownScreen(activity) as DigestFragment
        click(digest.requireView(), "В Тюмени открыли новый мост через Туру")
        val pager = Launcher.shownScreen(activity) as NewsPagerFragment
        val pages = pager.requireView().findViewById<ViewPager>(R.id.viewPager)
        // page() is recomputed on each call, because the pager swaps which NewsDetailsFragment is
        // resumed as its pages change.
        fun page() = pager.childFragmentManager.fragments.filterIsInstance<NewsDetailsFragment>().single { it.isResumed }.requireView()
        // The share item makes the pager start a chooser. The chooser's EXTRA_INTENT carries the
        // real send intent, whose EXTRA_TEXT holds the link. nextStartedActivity takes the oldest
        // recorded intent off Robolectric's queue, so the video intent has to be read before the
        // first share.
        fun sharedText(): String {
            pager.onOptionsItemSelected(RoboMenuItem(R.id.share))
            val chooser = shadowOf(activity).nextStartedActivity
            return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        }

        // The test waits for the article body, so the page has loaded before its list is read.
        assertTrue(Launcher.settleUntil { Launcher.texts(page()).contains("Движение по мосту запустили утром") })
        val list = page().findViewById<RecyclerView>(R.id.detailsRecyclerView)
        // The list scrolls to the first VideoItem so its row is bound and can be tapped.
        // indexOfFirst gives -1 if there is none.
        list.scrollToPosition((list.adapter as NewsDetailsAdapter).items.indexOfFirst { it is VideoItem })
        Launcher.settle()
        click(page(), "Проезд по мосту")
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(VideoYouTubeActivity::class.java.name, video.component!!.className)
        assertEquals("abc123", video.getStringExtra(VideoYouTubeActivity.VIDEO_ID))
        // The first page shares a link under /text/1/. The next page's link, under /text/3/, shows
        // that share follows the shown page.
        assertTrue(sharedText().startsWith("https://news.example/text/1/"))
        pager.onOptionsItemSelected(RoboMenuItem(R.id.favorite))
        Launcher.settle()

        // Moving the ViewPager on by one shows the next article in the pager.
        pages.currentItem = pages.currentItem + 1
        assertTrue(Launcher.settleUntil { Launcher.texts(page()).contains("Голосуйте и проверьте свои знания") })
        // The first article's text must be gone, which proves that page() now returns the new
        // page.
        assertFalse(Launcher.texts(page()).contains("Движение по мосту запустили утром"))
        assertTrue(sharedText().startsWith("https://news.example/text/3/"))
        pager.onOptionsItemSelected(RoboMenuItem(R.id.favorite))
        Launcher.settle()

        // Back returns to the digest. The digest fragment kept earlier is the same instance and is
        // used again to open favourites.
        activity.onBackPressed()
        Launcher.settle()
        digest.onFavoriteClicked()
        val favourites = listOf("В Тюмени открыли новый мост через Туру", "Опрос: нужен ли городу второй зоопарк")
        // Until FavoriteFragment is shown, ?.let yields null and the check is false, so
        // settleUntil keeps waiting. endsWith allows rows that put other text before a title.
        assertTrue(Launcher.settleUntil {
            (Launcher.shownScreen(activity) as? FavoriteFragment)?.let { screen -> favourites.all { title -> Launcher.texts(screen.requireView()).any { it.endsWith(title) } } } == true
        })
    }

    @Test
    fun theAutoBlockShowsItsOffersWithItsFlagOnAndIsHiddenWithItOff() {
        // setDefaultsAsync completes later, so the test waits until getBoolean reflects the new
        // default before the app starts and reads the flag.
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(mapOf("isShowBlock_Auto" to true))
        assertTrue(Launcher.settleUntil { config.getBoolean("isShowBlock_Auto") })
        val activity = Launcher.start()
        val root = Launcher.shownScreen(activity)!!.requireView()
        // The first check passes only once the offer title is visible and no row in its chain has
        // been collapsed to height 0.
        assertTrue(Launcher.settleUntil { autoShown(root) })

        // The flag is switched off after the screen is already built. Only the reload triggered by
        // the pull below can apply it.
        config.setDefaultsAsync(mapOf("isShowBlock_Auto" to false))
        assertTrue(Launcher.settleUntil { !config.getBoolean("isShowBlock_Auto") })
        val pull = root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Launcher.settle()
        assertFalse(autoShown(root))
    }

    /** The offer's title is shown, and the list's row holding it is not collapsed. */
    private fun autoShown(root: View) = find(root) { it is TextView && it.text.toString() == "Lada Vesta" && it.isShown }
        ?.let { title -> generateSequence(title) { it.parent as? View }.none { it.parent is RecyclerView && it.layoutParams.height == 0 } } == true

    /**
     * The click climbs from the matching text to the nearest clickable ancestor, clicks it, and
     * lets the app settle.
     */
    private fun click(root: View, text: String) {
        var row: View? = find(root) { it is TextView && it.text.toString() == text }
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        Launcher.settle()
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
