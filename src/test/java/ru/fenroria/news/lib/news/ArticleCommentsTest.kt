/*
 * Opens the digest's bridge article in a debuggable app and checks the comments of its pages.
 * First, the served comments appear once each page's list is scrolled to its end. Second, a
 * comment posted straight to the server raises the comment button's count from 5 to 6 after a pull
 * to refresh. The stored news in Realm is deleted before each test, so the app loads from the
 * server.
 */
package ru.fenroria.news.lib.news

import android.content.pm.ApplicationInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.realm.Realm
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsDetailsFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsPagerFragment
import ru.rugion.android.news.r72.R
import stubs.server.StubServer
import unnamed.Launcher

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ArticleCommentsTest {

    private val server = StubServer().start().also { System.setProperty(StubServer.CONFIG_HOST_PROPERTY, it.url) }

    @Before
    fun forgetStoredNews() = Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }.let { }

    @After
    fun stopServer() = server.stop()

    /** In a debuggable app (in-app comments show only there), the bridge article opened from the digest. */
    private fun openArticle(): NewsPagerFragment {
        // The flag is set on the application's info before the app starts, so code that checks it
        // while the article loads sees the app as debuggable.
        RuntimeEnvironment.getApplication().applicationInfo.flags =
            RuntimeEnvironment.getApplication().applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val activity = Launcher.start()
        // The first TextView whose text matches exactly is found depth-first, with no visibility
        // check.
        var row: View? = find(Launcher.shownScreen(activity)!!.requireView()) { it is TextView && it.text.toString() == "В Тюмени открыли новый мост через Туру" }
        // The walk goes up to the nearest ancestor that has a click listener, because the title
        // text itself may have none. row!! fails the test if the title is not found or nothing
        // above it is clickable.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        Launcher.settle()
        return Launcher.shownScreen(activity) as NewsPagerFragment
    }

    @Test
    fun inADebuggableAppTheArticleShowsItsServedComments() {
        val pager = openArticle()
        // The comments follow the article: each article's list is scrolled to its end.
        pager.childFragmentManager.fragments.filterIsInstance<NewsDetailsFragment>().forEach {
            val list = find(it.requireView()) { v -> v is RecyclerView } as RecyclerView
            list.scrollToPosition(list.adapter!!.itemCount - 1)
        }
        val served = listOf("Наконец-то отремонтируют этот мост.", "Обещали ещё в прошлом году.")
        // The message is evaluated before settleUntil runs, so a failure reports the texts as they
        // were before waiting.
        assertTrue(Launcher.texts(pager.requireView()).toString(), Launcher.settleUntil { Launcher.texts(pager.requireView()).containsAll(served) })
    }

    @Test
    fun aPulledArticleShowsItsNewCommentsCountOnTheCommentButton() {
        // single takes the resumed page, which is the one on screen. It throws if no page or more
        // than one page is resumed.
        val page = openArticle().childFragmentManager.fragments
            .filterIsInstance<NewsDetailsFragment>().single { it.isResumed }.requireView()
        val button = page.findViewById<TextView>(R.id.commentButtonText)
        // The button must be shown and its text must start with "5 " (the space keeps, say, "50"
        // from matching).
        assertTrue(button.text.toString(), Launcher.settleUntil { button.isShown && button.text.startsWith("5 ") })

        // Another reader comments the article.
        (URL("${server.url}/api/comments").openConnection() as HttpURLConnection).run {
            // The body is form-encoded, with %20 for a space and %3F for the question mark.
            // Reading the response stream sends the request and waits until the server has
            // answered.
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("recordId=1&nick=Мария&text=Когда%20починят%20тротуар%3F".toByteArray()) }
            inputStream.use { it.readBytes() }
        }
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly. This runs the same reload as a pull gesture without simulating touches.
        val pull = page.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The count must go from 5 to 6, which shows the refresh fetched the comment posted above.
        assertTrue(button.text.toString(), Launcher.settleUntil { button.text.startsWith("6 ") })
    }

    /**
     * The search is depth-first and pre-order, so the root itself can match. It returns the first
     * match, or null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
