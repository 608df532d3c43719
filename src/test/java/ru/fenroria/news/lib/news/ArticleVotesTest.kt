/*
 * Opens the zoo poll article and checks that three actions reach the server and come back as new
 * counts: a text poll vote, a picture poll vote and a like of the article. The click helper
 * scrolls the article's RecyclerView until the wanted row is bound and visible, so rows far down
 * the list can be tapped.
 */
package ru.fenroria.news.lib.news

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.realm.Realm
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsPagerFragment
import unnamed.Launcher
import unnamed.StubServerRule

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ArticleVotesTest {

    /**
     * StubServerRule runs the server for each test, in place of starting and stopping it by hand.
     */
    @get:Rule
    val server = StubServerRule()

    @Before
    fun forgetStoredNews() = Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }.let { }

    @Test
    fun pollAnswersAndTheArticleVoteReachTheServerAndShowItsCounts() {
        val activity = Launcher.start()
        click(Launcher.shownScreen(activity)!!.requireView(), "Опрос: нужен ли городу второй зоопарк")
        val pager = (Launcher.shownScreen(activity) as NewsPagerFragment).requireView()
        // The lambda is re-run on each check, because the pager's page and its list may be created
        // only after the pager shows.
        val article = { find(pager) { it is RecyclerView && texts(it).contains("Городские власти обсуждают проект.") } }
        assertTrue(Launcher.settleUntil { article() != null })
        val list = article() as RecyclerView

        // The text poll: 5, 9 and 4 votes before; the reader's vote for the penguins is counted by the server.
        click(list, "Пингвинов")
        click(list, "Голосовать")
        // With the reader's vote there are 19 votes. The penguins' 10 of 19 is 52.6%, the
        // elephants' 5 of 19 is 26.3% and the giraffes' 4 of 19 is 21.05%. The expected 52, 26 and
        // 21 match these numbers with the fraction dropped.
        assertTrue(texts(list).toString(), Launcher.settleUntil {
            texts(list).containsAll(listOf("Слонов — 26%", "Пингвинов — 52% ✓", "Жирафов — 21%"))
        })

        // The picture poll: 6 readers before.
        click(list, "Лев")
        // Six readers before plus this vote gives a total of 7.
        assertTrue(texts(list).toString(), Launcher.settleUntil { texts(list).contains("Всего голосов: 7") })

        // The article's vote: 3 likes before.
        click(list, "Нравится · 3")
        // Three likes before plus this one gives 4.
        assertTrue(texts(list).toString(), Launcher.settleUntil { texts(list).contains("Нравится · 4") })
    }

    /** Scrolls [root], when a list, until a row shows [text] (else a view of [root] shows it), then taps it. */
    private fun click(root: View, text: String) {
        // On each round the list is searched for a visible TextView with this text. If none is
        // found, the list scrolls down 400 px, or jumps back to the top once it cannot scroll
        // further, so the search wraps around. The result of settleUntil is ignored, and view!!
        // fails the test if the text never appears.
        val list = root as? RecyclerView
        var view: View? = null
        Launcher.settleUntil {
            view = find(root) { it is TextView && it.text.toString() == text }
            if (view == null && list != null) if (list.canScrollVertically(1)) list.scrollBy(0, 400) else list.scrollToPosition(0)
            view != null
        }
        // The loop climbs to the nearest ancestor that has a click listener.
        while (view != null && !view!!.hasOnClickListeners()) view = view!!.parent as? View
        view!!.performClick()
        Launcher.settle()
    }

    private fun texts(view: View): List<String> = Launcher.texts(view)

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        // Unlike the other tests' helpers, this one skips hidden views, so it does not return a
        // row that is bound but not showing.
        match(view) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
