/*
 * Names the profile tab's screens as FragmentScreen values, each holding a lambda that builds its
 * fragment through the fragment's factory. ProfileScreens groups the tab's menu entries. The
 * top-level functions add the own-profile, other-profile and own-comments screens, and reuse two
 * of the grouped entries.
 */
package unnamed

import ru.fenroria.news.lib.profile.presentation.ui.fragment.AboutCompanyFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.AboutTheAppFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.NewsWidgetSettingsFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.NotificationsFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.UserDetailsParentFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.WeatherWidgetSettingsFragment
import ru.fenroria.news.lib.support.presentation.ui.SendNewsFragment
import ru.fenroria.news.lib.support.presentation.ui.SupportFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.CommentatorProfileFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.UserCommentsFragment

/**
 * The screens the profile tab opens, each through its fragment's factory.
 */
object ProfileScreens {
    /**
     * Each call returns a new screen value, and its fragment is built only when the lambda runs.
     */
    fun aboutApp() = FragmentScreen { AboutTheAppFragment.create() }

    fun aboutCompany() = FragmentScreen { AboutCompanyFragment.create() }

    fun sendFeedback() = FragmentScreen { SupportFragment.newInstance() }

    /**
     * All three arguments of the send-news factory are null for the tab's entry.
     */
    fun sendNews() = FragmentScreen { SendNewsFragment.newInstance(null, null, null) }

    fun newsWidget() = FragmentScreen { NewsWidgetSettingsFragment.newInstance() }

    fun weatherWidget() = FragmentScreen { WeatherWidgetSettingsFragment.create() }

    fun notifications() = FragmentScreen { NotificationsFragment.newInstance() }
}

/**
 * The signed-in user's own profile, or the sign-in screen for a guest.
 */
fun profileScreen() = FragmentScreen { UserDetailsParentFragment.newInstance(0) }

/**
 * supportScreen and editorialsScreen just return the grouped screens, so changes to those entries
 * reach both names.
 */
fun supportScreen() = ProfileScreens.sendFeedback()

fun editorialsScreen() = ProfileScreens.sendNews()

/**
 * Another user's profile.
 */
fun profileRecordScreen(recordId: Long) = FragmentScreen { CommentatorProfileFragment.newInstance(recordId) }

/**
 * The signed-in user's own comments.
 */
fun profileCommentsScreen() = FragmentScreen { UserCommentsFragment() }
