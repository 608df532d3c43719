package ru.fenroria.news.lib.news

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.fenroria.news.lib.news.presentation.ui.fragment.DigestFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsListFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsPagerFragment
import ru.rugion.android.news.r72.R
import stubs.server.StubServer
import unnamed.Launcher
import unnamed.RubricItem

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class DigestScreenTest {

    private var server: StubServer? = null

    private fun serve() {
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

        digest.onRubricClicked(RubricItem("Спорт", "sport"))
        Launcher.settle()
        val list = Launcher.shownScreen(activity) as NewsListFragment
        val news = Launcher.texts(list.requireView())
        assertTrue(news.toString(), news.contains("Футбольный клуб вышел в финал"))
        assertFalse(news.toString(), news.contains("В Тюмени открыли новый мост через Туру"))
    }

    @Test
    fun aNewsTappedOpensItsArticleInThePager() {
        serve()
        val activity = Launcher.start()
        var row: View? = textView(Launcher.shownScreen(activity)!!.requireView(), "В Тюмени открыли новый мост через Туру")
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        Launcher.settle()
        val pager = Launcher.shownScreen(activity) as NewsPagerFragment
        val article = "Движение по мосту запустили утром"
        assertTrue(Launcher.texts(pager.requireView()).toString(), Launcher.settleUntil { Launcher.texts(pager.requireView()).contains(article) })
    }

    private fun textView(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun withTheServerDownTheErrorShowsAndRetryLoadsTheDigest() {
        serve()
        server!!.stop()
        val activity = Launcher.start()
        val digest = Launcher.shownScreen(activity) as DigestFragment
        val error = Launcher.texts(digest.requireView())
        assertTrue(error.toString(), error.containsAll(listOf("Не удалось загрузить новости", "Повторить")))

        serve()
        digest.requireView().findViewById<Button>(R.id.emptyStateButton).performClick()
        Launcher.settle()
        assertTrue(Launcher.texts(digest.requireView()).contains("Онлайн: снегопад в мае"))
    }
}
