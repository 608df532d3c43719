/*
 * Drives the bottom-bar activity through Launcher against a stub server shared by the class. The
 * tests check the visible tab titles and their order, and that choosing a tab swaps the shown
 * fragment. They also check that a start screen saved in preferences picks the tab at launch, and
 * that an intent from createIntent opens a news details screen. Launcher.settle runs pending work
 * between steps, so each assertion sees the result of the previous action.
 */
package ru.fenroria.news.navigation

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.news.presentation.ui.fragment.DigestFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsDetailsFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.ProfileFragment
import ru.fenroria.news.navigation.presentation.ui.activity.BottomBarNavigationActivity
import ru.rugion.android.news.r72.R
import unnamed.AppComponent
import unnamed.Launcher
import unnamed.ScreenKey
import unnamed.StubServerRule

@RunWith(RobolectricTestRunner::class)
class BottomBarTest {

    /**
     * This is read on each use from the running application, so every test reaches the graph of
     * its own app instance.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent

    @Test
    fun theBarShowsItsTabsAndATabChosenShowsItsScreen() {
        val activity = Launcher.start()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        // Only visible menu items are collected, so items hidden in the menu stay out of the
        // expected list.
        val tabs = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }
        assertEquals(listOf("Новости", "Погода", "Профиль", "Курсы"), tabs)
        assertEquals(R.id.action_news, bar.selectedItemId)
        assertTrue(Launcher.shownScreen(activity) is DigestFragment)

        bar.selectedItemId = R.id.action_profile
        Launcher.settle()
        assertTrue(Launcher.shownScreen(activity) is ProfileFragment)
        bar.selectedItemId = R.id.action_news
        Launcher.settle()
        assertTrue(Launcher.shownScreen(activity) is DigestFragment)
    }

    @Test
    fun theSavedStartTabIsShownAtLaunch() {
        // The start screen is saved before Launcher.start, so the launch already sees it.
        component.preferences.setStartScreen(ScreenKey.PROFILE)
        val activity = Launcher.start()
        assertEquals(R.id.action_profile, activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId)
        assertTrue(Launcher.shownScreen(activity) is ProfileFragment)
    }

    @Test
    fun aPushOpensItsNews() {
        val push = BottomBarNavigationActivity.createIntent(RuntimeEnvironment.getApplication(), 6L, "news")
        // The activity is built directly with the push intent rather than through Launcher.start,
        // so it receives that intent when it is created.
        val activity = Robolectric.buildActivity(BottomBarNavigationActivity::class.java, push).setup().get()
        // The details screen fills in only after loading. The check therefore repeats until a
        // details fragment is shown and its texts contain the title of news 6.
        assertTrue(Launcher.settleUntil {
            (Launcher.shownScreen(activity) as? NewsDetailsFragment)?.view?.let { Launcher.texts(it) }.orEmpty()
                .contains("Футбольный клуб вышел в финал")
        })
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val server = StubServerRule()
    }
}
