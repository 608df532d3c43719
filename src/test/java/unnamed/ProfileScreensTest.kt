/*
 * Drives the profile tab of the launcher activity and the screens its rows open, against a
 * StubServer started for each test with cleared Realm data. openProfileTab starts the activity and
 * selects the tab. openRow and tapRow tap a preference row by its title, shown waits for the
 * screen on top of the tab to have the expected type, and toolbarItem fires a toolbar menu item.
 * The tests check what the server received through server.profile, or read back what it keeps over
 * HTTP, and some sign in through the auth facade before the activity starts so that it starts
 * signed in.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroupAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import io.realm.Realm
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.fenroria.news.lib.authorization.presentation.ui.AuthFragment
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.profile.presentation.ui.fragment.AboutCompanyFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.AboutTheAppFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.CommentatorProfileFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.NotificationsFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.ProfileFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.UserDetailsParentFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.UserProfileEditFragment
import ru.fenroria.news.lib.support.presentation.ui.FeedbackFragment
import ru.fenroria.news.lib.support.presentation.ui.SendNewsFragment
import ru.fenroria.news.lib.support.presentation.ui.SupportFragment
import ru.fenroria.news.navigation.presentation.ui.activity.BottomBarNavigationActivity
import ru.rugion.android.news.r72.R
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ProfileScreensTest {

    private lateinit var server: StubServer
    /**
     * Set by openProfileTab or by a test itself; shown and the text checks read screens from it.
     */
    private lateinit var activity: BottomBarNavigationActivity

    private val component get() = (RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent

    @Before
    fun serve() {
        Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }
        server = StubServer().start()
        // The property is set before the activity is started, so the app reads this server's url.
        System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
    }

    @After
    fun stop() = server.stop()

    /** Starts the app and selects the profile tab. */
    private fun openProfileTab(): ProfileFragment {
        activity = Launcher.start()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.action_profile
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is ProfileFragment })
        return Launcher.shownScreen(activity) as ProfileFragment
    }

    /** Taps the profile tab's row titled [title] and returns the screen it opens. */
    private inline fun <reified T : Fragment> openRow(title: String): T {
        // Each call starts a new activity; reified T lets shown check the screen's type at run
        // time.
        tapRow(openProfileTab(), title)
        return shown()
    }

    /** Taps the row titled [title] (a category's title with the same text is no row). */
    private fun tapRow(profile: ProfileFragment, title: String) {
        val list = profile.listView
        // The row is looked up again on each call, since the list rebinds while it loads; a row
        // matches when any of its descendant TextViews has exactly the title.
        fun row() = rows(list).firstOrNull { row -> find(row) { it is TextView && it.text.toString() == title } != null }
        assertTrue("no \"$title\" in ${Launcher.texts(list)}", Launcher.settleUntil { row() != null })
        // row() is evaluated once more here; the assertion has just shown it is not null.
        row()!!.performClick()
        Launcher.settle()
    }

    /**
     * Maps each attached child to its adapter position and drops the children bound to a
     * PreferenceCategory, so a category title never counts as a row.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }
        .filter { (list.adapter as PreferenceGroupAdapter).getItem(list.getChildAdapterPosition(it)) !is PreferenceCategory }

    private inline fun <reified T : Fragment> shown(): T {
        // Waits until the tab's shown screen has type T; the message names the screen that is
        // shown if it never does.
        assertTrue("shown: ${Launcher.shownScreen(activity)}", Launcher.settleUntil { Launcher.shownScreen(activity) is T })
        return Launcher.shownScreen(activity) as T
    }

    private fun click(view: View) {
        // The tap goes to the nearest view on the parent chain that has a click listener.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        Launcher.settle()
    }

    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }

    private fun toolbarItem(screen: Fragment, id: Int) {
        val menu = screen.requireView().findViewById<Toolbar>(R.id.toolbar).menu
        // Asserts that the toolbar has the item before firing it, so a missing item fails here and
        // not silently.
        assertTrue(menu.findItem(id) != null)
        // Fires the item's action as if the user had selected it.
        menu.performIdentifierAction(id, 0)
        Launcher.settle()
    }

    /** Fills the feedback form and sends it from the toolbar. */
    private fun send(form: FeedbackFragment, contact: String, text: String) {
        val view = form.requireView()
        view.findViewById<EditText>(R.id.field_contact).setText(contact)
        view.findViewById<EditText>(R.id.field_description).setText(text)
        toolbarItem(form, R.id.send)
    }

    @Test
    fun theSupportFormSendsItsMessageToTheSupportServer() {
        val support = openRow<SupportFragment>("Написать в поддержку")
        // A contact that is neither an e-mail nor a phone of 11 digits is refused on the screen and not sent.
        send(support, "не знаю", "Не открываются новости")
        assertEquals("Введите e-mail или телефон из 11 цифр",
            support.requireView().findViewById<TextInputLayout>(R.id.field_contact_input).error.toString())
        // The stub server has recorded no support message.
        assertTrue(server.profile.supportMessages.isEmpty())

        send(support, "reader@example.ru", "Не открываются новости")
        assertTrue(Launcher.settleUntil { server.profile.supportMessages.isNotEmpty() })
        val message = server.profile.supportMessages.single().fields
        assertEquals("reader@example.ru", message["email"])
        // Only the start of the content is checked, so text added after the typed message does not
        // fail the test.
        assertTrue(message.toString(), message["content"]!!.startsWith("Не открываются новости"))
        assertTrue(Launcher.settleUntil { Launcher.texts(activity.window.decorView).contains("Сообщение отправлено") })
    }

    @Test
    fun theSendNewsFormSendsTheNewsToTheNewsroom() {
        val form = openRow<SendNewsFragment>("Прислать новость")
        // The phone is typed with spaces, brackets and dashes; the server receives it exactly as
        // typed.
        send(form, "+7 (913) 123-45-67", "На Республики упало дерево")
        assertTrue(Launcher.settleUntil { server.profile.newsMessages.isNotEmpty() })
        val message = server.profile.newsMessages.single().fields
        assertEquals("+7 (913) 123-45-67", message["contacts"])
        assertTrue(message.toString(), message["content"]!!.contains("На Республики упало дерево"))
        assertTrue(Launcher.settleUntil { Launcher.texts(activity.window.decorView).contains("Новость отправлена в редакцию") })
    }

    @Test
    fun theBadgesCountTheSignedInUsersUnreadNotificationsFromTheStartUntilTheyAreSeen() {
        // Signing in before the activity starts lets the badges count from the first screen.
        assertTrue(component.authFacade.logIn(AuthParams("reader@example.ru", "secret1")).blockingGet())
        activity = Launcher.start()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        // The tab's badge counts the reader's one new answer and the three notifications.
        assertTrue(Launcher.settleUntil { bar.getBadge(R.id.action_profile)?.let { it.isVisible && it.number == 4 } == true })

        bar.selectedItemId = R.id.action_profile
        // The bell is the toolbar item's action view, which holds its own count.
        val bell = shown<ProfileFragment>().requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.notifications).actionView!!
        assertTrue(Launcher.settleUntil { bell.findViewById<TextView>(R.id.notification_badge).text.toString() == "3" })
        // Tapping the bell opens the notifications screen.
        click(bell)
        val list = shown<NotificationsFragment>().requireView().findViewById<RecyclerView>(R.id.listNotification)
        assertTrue(Launcher.texts(list).toString(), Launcher.settleUntil {
            Launcher.texts(list).containsAll(listOf("Новые правила комментариев", "Ответ на ваш вопрос", "Приложение обновилось"))
        })

        // Once seen and left, they count as read: the bell has nothing to show, the tab only the answer.
        @Suppress("DEPRECATION") activity.onBackPressed()
        val badge = shown<ProfileFragment>().requireView().findViewById<Toolbar>(R.id.toolbar).menu
            .findItem(R.id.notifications).actionView!!.findViewById<TextView>(R.id.notification_badge)
        // Leaving the list marks the three notifications read, so the bell's count is hidden and
        // the tab's count drops from 4 to 1.
        assertTrue(Launcher.settleUntil { badge.visibility == View.GONE && bar.getBadge(R.id.action_profile)?.number == 1 })
    }

    @Test
    fun theAboutScreensShowTheServedCompanyLinksAndLegalText() {
        val company = openRow<AboutCompanyFragment>("О компании")
        val links = listOf("Реклама на сайте", "Вакансии", "Правила использования материалов", "Контакты редакции")
        assertTrue(Launcher.texts(company.requireView()).toString(),
            Launcher.settleUntil { Launcher.texts(company.requireView().findViewById(R.id.aboutCompanyList)) == links })

        @Suppress("DEPRECATION") activity.onBackPressed()
        tapRow(shown(), "О приложении")
        val about = shown<AboutTheAppFragment>()
        val legal = about.requireView().findViewById<TextView>(R.id.legalInfo)
        assertTrue(legal.text.toString(), Launcher.settleUntil { legal.text.contains("Сетевое издание «Новости»") })
        assertTrue(legal.text.toString(), legal.text.contains("Политика конфиденциальности"))

        // With the server down, the kept copy is shown.
        server.stop()
        @Suppress("DEPRECATION") activity.onBackPressed()
        tapRow(shown(), "О компании")
        val offline = shown<AboutCompanyFragment>().requireView()
        assertTrue(Launcher.texts(offline).toString(),
            Launcher.settleUntil { Launcher.texts(offline.findViewById(R.id.aboutCompanyList)) == links })
    }

    @Test
    fun theOtherAppsRowShowsTheAppsAndATapOpensTheStorePageOrTheLink() {
        val list = openProfileTab().listView
        // The expected titles come from the app's own list of other apps.
        val titles = DefaultCategories.defaultCategories.map { activity.getString(it.titleId) }
        assertTrue(Launcher.texts(list).toString(), Launcher.settleUntil { Launcher.texts(list).containsAll(titles) })
        for (app in DefaultCategories.defaultCategories) {
            click(find(list) { it is TextView && it.text.toString() == activity.getString(app.titleId) }!!)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // A redirect app opens its packageId as a link; any other app opens a market URL for
            // its package.
            assertEquals(if (app.isRedirect) app.packageId else "market://details?id=${app.packageId}", intent.dataString)
        }
    }

    @Test
    fun aGuestTappingTheProfileRowGetsTheSignInScreen() {
        val details = openRow<UserDetailsParentFragment>("Гость")
        // A guest's details screen holds the sign-in screen in its container.
        assertTrue(details.childFragmentManager.findFragmentById(R.id.userDetailsContainer) is AuthFragment)
    }

    @Test
    fun aSignedInUserRenamesThemselvesAndTheServerKeepsTheNewName() {
        assertTrue(component.authFacade.logIn(AuthParams("reader@example.ru", "secret1")).blockingGet())
        val details = openRow<UserDetailsParentFragment>("Читатель")
        // A signed-in user's details container holds the commentator profile, which offers the
        // edit action.
        val own = details.childFragmentManager.findFragmentById(R.id.userDetailsContainer) as CommentatorProfileFragment
        Launcher.settle()
        toolbarItem(own, R.id.edit)
        val edit = shown<UserProfileEditFragment>()
        val name = edit.requireView().findViewById<EditText>(R.id.userName)
        assertTrue(Launcher.settleUntil { name.text.toString() == "Читатель" })

        // A name under 3 letters is refused on the screen and not sent.
        name.setText("Я")
        toolbarItem(edit, R.id.save)
        assertEquals("Имя: от 3 до 35 символов",
            edit.requireView().findViewById<TextInputLayout>(R.id.userNameInput).error.toString())
        // The refused save leaves the edit screen shown.
        assertTrue(Launcher.shownScreen(activity) is UserProfileEditFragment)

        name.setText("Утренний читатель")
        toolbarItem(edit, R.id.save)
        // After an accepted save the edit screen closes.
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) !is UserProfileEditFragment })
        // Reads the stored profile straight from the stub server over HTTP and checks that its
        // JSON holds the new nick.
        assertTrue(URL("${server.url}/api/users/profile?profileId=101").readText().contains("\"nick\":\"Утренний читатель\""))
    }
}
