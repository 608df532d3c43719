/*
 * Runs the comment screens inside the bottom-bar activity against a fresh stub server for each
 * test. The server is started in the setup step after Realm is wiped, and its url reaches the app
 * through a system property. The helpers chain together: ownProfile signs in and opens the own
 * profile, commentList follows a comment to its article's list, and answersTab switches the
 * profile to its second tab. Each test acts through views and then checks both the screen and the
 * server's state, which it reads back over plain HTTP. rows, row, click and find walk the view
 * tree.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import io.realm.Realm
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.fenroria.news.lib.authorization.presentation.ui.AuthFragment
import ru.fenroria.news.lib.comments.R as CommentsR
import ru.fenroria.news.lib.comments.presentation.fragment.AnswerCommentFragment
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.profile.R as ProfileR
import ru.fenroria.news.lib.profile.presentation.ui.fragment.CommentListFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.CommentatorProfileFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.UserProfileEditFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.answers.UserAnswersFragment
import ru.fenroria.news.navigation.presentation.ui.activity.BottomBarNavigationActivity
import stubs.server.MessagesServer
import stubs.server.StubServer

/**
 * The comment screens as a signed-in reader (reader@example.ru, id 101) reaches them: the own profile (its comments
 * and answers tabs), an article's comment list opened from a comment, the answer form, and a commentator's profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class CommentScreensFlowTest {

    /**
     * Set in serve before each test and stopped in stop after it.
     */
    private lateinit var server: StubServer
    private val component get() = (RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent

    @Before
    fun serve() {
        // Stored data is wiped so that every screen in the test is filled from this test's server
        // alone.
        Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }
        server = StubServer().start()
        // The property must be set before any test starts the app, so the app talks to this
        // server's url.
        System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
    }

    @After
    fun stop() = server.stop()

    /** Signed in, the own profile open (its comments tab, with the answers tab beside it). */
    private fun ownProfile(): Pair<BottomBarNavigationActivity, View> {
        // The user signs in before the activity starts, so the profile opens as the signed-in
        // reader.
        assertTrue(component.authFacade.logIn(AuthParams("reader@example.ru", "secret1")).blockingGet())
        val activity = Launcher.start()
        activity.goToUserProfileScreen(0)
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is CommentatorProfileFragment })
        val profile = Launcher.shownScreen(activity) as CommentatorProfileFragment
        // The list fills only after the server answers, so this waits for a known comment. The
        // failure message holds the texts as they were before the wait began.
        assertTrue(Launcher.texts(profile.requireView()).toString(),
            Launcher.settleUntil { Launcher.texts(profile.requireView()).contains("В этот раз подрядчик уже выбран.") })
        return activity to profile.requireView()
    }

    /** From a comment of the own profile to its article's comment list. */
    private fun commentList(activity: BottomBarNavigationActivity, profile: View): View {
        // click finds a shown text view with exactly this text and clicks its nearest clickable
        // ancestor.
        click(profile, "Наконец-то отремонтируют этот мост.")
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is CommentListFragment })
        val list = Launcher.shownScreen(activity)!!.requireView()
        // Waits for a comment of the article to appear, because the list loads after the screen is
        // shown.
        assertTrue(Launcher.texts(list).toString(), Launcher.settleUntil { Launcher.texts(list).contains("Пробки будут всё лето.") })
        return list
    }

    @Test
    fun theCommentListShowsTheServedCommentsAndAnAnswerSentFromTheFormReachesTheServerAndTheList() {
        val (activity, profile) = ownProfile()
        val list = commentList(activity, profile)
        val texts = Launcher.texts(list)
        // These are the header with its count of five, then each author with their comment.
        assertTrue(texts.toString(), texts.containsAll(listOf("Комментарии (5)", "Сергей К.", "А объезд где будет?",
            "Мария", "Обещали ещё в прошлом году.", "Иван Петров", "В этот раз подрядчик уже выбран.")))
        // Each comment shows its date (day, month and time), read from the server's date.
        val dates = rows(list).map { it.findViewById<TextView>(CommentsR.id.date).text.toString() }
        assertEquals(5, dates.size)
        // Every one of the five dates must fall on the same day and month. The pattern accepts any
        // hour and minute.
        assertTrue(dates.toString(), dates.all { it.matches(Regex("10 мая, \\d\\d:\\d\\d")) })

        // The answer button of this comment's row opens the answer form.
        row(list, "А объезд где будет?").findViewById<View>(CommentsR.id.answerButton).performClick()
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is AnswerCommentFragment })
        val form = Launcher.shownScreen(activity)!!
        form.requireView().findViewById<EditText>(CommentsR.id.answerText).setText("Объезд по старому мосту.")
        form.requireView().findViewById<View>(CommentsR.id.answerSend).performClick()
        // After sending, the app returns to the comment list.
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is CommentListFragment })

        // Reads record 1's first page of up to 20 comments straight from the stub server.
        val served = URL("${server.url}/api/comments?recordId=1&pageSize=20&page=1").readText()
        // An answer to comment 4 under the reader's profile name.
        assertTrue(served, served.contains(Regex("\"parentId\":4,\"text\":\"Объезд по старому мосту.\",\"user\":\\{\"id\":\\d+,\"nick\":\"Читатель\"")))
        val shown = Launcher.shownScreen(activity)!!.requireView()
        // The list shown after sending refreshes to include the new answer.
        assertTrue(Launcher.texts(shown).toString(), Launcher.settleUntil { Launcher.texts(shown).contains("Объезд по старому мосту.") })
    }

    @Test
    fun theOwnProfileTabsShowTheUsersCommentsAndAnswersAndACommentsAuthorOpensTheirProfile() {
        val (activity, profile) = ownProfile()
        val texts = Launcher.texts(profile)
        // Comments tab: the reader's two comments, newest first; the answers tab: Maria's answer to the first one.
        assertTrue(texts.toString(), texts.containsAll(listOf("Мой профиль", "Комментарии: 2")))
        // The first text is already known to be present from ownProfile. If the second is missing,
        // indexOf gives -1 and the check fails.
        assertTrue(texts.indexOf("В этот раз подрядчик уже выбран.") < texts.indexOf("Наконец-то отремонтируют этот мост."))
        // find searches depth first and returns the first TabLayout it meets.
        val tabs = find(profile) { it is TabLayout } as TabLayout
        tabs.getTabAt(1)!!.select()
        Launcher.settle()
        val answers = Launcher.texts(profile)
        assertTrue(answers.toString(), answers.containsAll(listOf("Новые ответы", "Мария", "Обещали ещё в прошлом году.")))

        // Switching back to the comments tab puts the reader's comment on screen, so commentList
        // can click it.
        tabs.getTabAt(0)!!.select()
        Launcher.settle()
        val list = commentList(activity, profile)
        // The click is limited to this row, so it hits the name of that comment's author.
        click(row(list, "А объезд где будет?"), "Сергей К.")
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is CommentatorProfileFragment })
        val author = Launcher.shownScreen(activity) as CommentatorProfileFragment
        assertTrue(Launcher.texts(author.requireView()).toString(),
            Launcher.settleUntil { Launcher.texts(author.requireView()).contains("Хорошая новость для города.") })
        val own = Launcher.texts(author.requireView())
        assertTrue(own.toString(), own.containsAll(listOf("Профиль", "Комментарии: 2", "А объезд где будет?")))
        // The author's profile lists only their own comments, so the reader's comment on the same
        // article is absent.
        assertFalse(own.toString(), own.contains("Пробки будут всё лето."))
        // The header shows the author's own name, not the reader's.
        assertEquals("Сергей К.", author.requireView().findViewById<TextView>(ProfileR.id.name).text.toString())
    }

    /** The own profile's answers tab. */
    private fun answersTab(): Pair<BottomBarNavigationActivity, UserAnswersFragment> {
        val (activity, profile) = ownProfile()
        (find(profile) { it is TabLayout } as TabLayout).getTabAt(1)!!.select()
        Launcher.settle()
        // The answers tab is a child fragment of the shown screen. single fails when there is none
        // or more than one.
        val answers = Launcher.shownScreen(activity)!!.childFragmentManager.fragments.filterIsInstance<UserAnswersFragment>().single()
        return activity to answers
    }

    @Test
    fun aDownVoteOnTheAnswersTabAddsOneToTheAnswersMinusCount() {
        val (activity, answers) = answersTab()
        // Maria's answer, served with 5 votes for and none against, as its card shows them.
        fun card() = rows(answers.requireView()).single { Launcher.texts(it).contains("Обещали ещё в прошлом году.") }
        fun votes() = card().run { listOf(CommentsR.id.positiveVoteButton, CommentsR.id.negativeVoteButton)
            .map { findViewById<TextView>(it).text.toString() } }
        // The positive count is shown with a plus sign, and a zero negative count as plain 0.
        assertEquals(listOf("+5", "0"), votes())

        card().findViewById<View>(CommentsR.id.negativeVoteButton).performClick()
        // This waits for any change first, then checks the exact new values.
        assertTrue(votes().toString(), Launcher.settleUntil { votes() != listOf("+5", "0") })
        assertEquals(listOf("+5", "1"), votes())
        // The server counts it on the answer itself.
        val served = URL("${server.url}/api/comments?recordId=1&pageSize=20&page=1").readText()
        assertTrue(served, served.contains(Regex("\"text\":\"Обещали ещё в прошлом году.\",\"user\":\\{[^}]*\\},\"votesPlus\":5,\"votesMinus\":1")))
        // The answer seen on the tab is marked read two seconds later; waiting for it keeps that from the next test's app.
        val unread = { URL("${server.url}/api/comments/answers/count?profileId=101").openConnection()
            .apply { setRequestProperty("X-App-Auth", "token") }.getInputStream().reader().readText() }
        // Repeats the read until the server reports no unread answers.
        assertTrue(Launcher.settleUntil { unread() == "{\"total\":0}" })
    }

    @Test
    fun aVoteOnTheAnswersTabAfterSigningOutOpensTheSignInScreen() {
        val (activity, answers) = answersTab()
        // Signing out after the tab is on screen leaves the answers shown while no session
        // remains.
        assertTrue(component.authFacade.logout().blockingGet())

        rows(answers.requireView()).single { Launcher.texts(it).contains("Обещали ещё в прошлом году.") }
            .findViewById<View>(CommentsR.id.negativeVoteButton).performClick()
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is AuthFragment })
    }

    @Test
    fun anAnswerUnderTheNameOfAnAccountWithoutAProfileOffersToCreateOneAndCreateOpensTheProfileForm() {
        // Olga (id 105) has a name but has not filled in her profile.
        assertTrue(component.authFacade.logIn(AuthParams("olga@example.ru", "secret5")).blockingGet())
        val activity = Launcher.start()
        // As Olga, this opens the profile of the reader, id 101, to reach the reader's comment and
        // its article.
        activity.goToUserProfileScreen(101)
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is CommentatorProfileFragment })
        val profile = Launcher.shownScreen(activity)!!.requireView()
        assertTrue(Launcher.settleUntil { Launcher.texts(profile).contains("Наконец-то отремонтируют этот мост.") })
        val list = commentList(activity, profile)

        row(list, "А объезд где будет?").findViewById<View>(CommentsR.id.answerButton).performClick()
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is AnswerCommentFragment })
        val form = Launcher.shownScreen(activity)!!.requireView()
        form.findViewById<EditText>(CommentsR.id.answerText).setText("Объезд по старому мосту.")
        form.findViewById<View>(CommentsR.id.answerSend).performClick()
        // Without a profile, sending brings up a dialog instead of returning to the list.
        assertTrue(Launcher.settleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(CommentsR.string.error_no_profile),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // The positive button leads on to the profile edit form.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is UserProfileEditFragment })
    }

    @Test
    fun aCommentPushedThroughTheSocketShowsInTheOpenList() {
        // This socket server exists only for this test. Its url is exported before the app starts,
        // so the app connects to it.
        val messages = MessagesServer().start()
        System.setProperty(MessagesServer.MESSAGES_HOST_PROPERTY, messages.url)
        try {
            val (activity, profile) = ownProfile()
            val list = commentList(activity, profile)
            // Another reader comments the article; the list learns of it only through the socket.
            val text = "Мост откроют к осени."
            // Posts a form-encoded comment straight to the stub server, bypassing the app.
            val posted = (URL("${server.url}/api/comments").openConnection() as HttpURLConnection).run {
                requestMethod = "POST"
                doOutput = true
                outputStream.use { it.write("recordId=1&nick=Мария&text=${URLEncoder.encode(text, "UTF-8")}".toByteArray()) }
                inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            }
            // The reply carries the new comment's id, which the push below refers to.
            val id = Regex("\"id\":(\\d+)").find(posted)!!.groupValues[1].toLong()
            Launcher.settle()
            // After settling, the list still lacks the comment, which shows it did not reload by
            // itself.
            assertFalse(Launcher.texts(list).contains(text))

            val deadline = System.currentTimeMillis() + 10_000
            // Retries every 50 ms for up to ten seconds while the push returns 0.
            while (messages.pushNewComment(72, id, 1, 0) == 0 && System.currentTimeMillis() < deadline) Thread.sleep(50)
            assertTrue(Launcher.texts(list).toString(),
                Launcher.settleUntil { Launcher.texts(list).containsAll(listOf(text, "Комментарии (6)")) })
        } finally {
            // The finally block clears the property and stops the server even when an assertion
            // fails, so later tests do not try to reach it.
            System.clearProperty(MessagesServer.MESSAGES_HOST_PROPERTY)
            messages.stop()
        }
    }

    /**
     * Only the first shown RecyclerView is searched. Only its attached children that carry an
     * answer button count as comment rows, which skips any other items in the list.
     */
    private fun rows(list: View): List<View> {
        val recycler = find(list) { it is RecyclerView && it.isShown } as RecyclerView
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }.filter { it.findViewById<View>(CommentsR.id.answerButton) != null }
    }

    /**
     * Returns the first matching row. first throws NoSuchElementException when no row holds the
     * text.
     */
    private fun row(list: View, text: String): View = rows(list).first { Launcher.texts(it).contains(text) }

    private fun click(root: View, text: String) {
        // The text must match exactly on a shown text view. If nothing matches, the AssertionError
        // lists the texts that were found.
        val view = find(root) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${Launcher.texts(root)}")
        // Walks up from the text view itself to the first view with a click listener. If none
        // exists, first throws. The helper then settles so the click's effect is visible.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        Launcher.settle()
    }

    /**
     * This is a depth-first pre-order search. The root itself is returned when it matches, and
     * null when nothing does.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }
}
