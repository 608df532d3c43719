package unnamed

import android.os.Bundle
import androidx.core.os.bundleOf
import ru.fenroria.news.lib.profile.presentation.ui.fragment.AboutCompanyFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.AboutTheAppFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.NotificationsFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.UserDetailsParentFragment
import ru.fenroria.news.lib.support.presentation.ui.SendNewsFragment
import ru.fenroria.news.lib.support.presentation.ui.SupportFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.CommentatorProfileFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.UserCommentsFragment

/**
 * The screens the profile tab opens. Their fragments are not compiled yet (they wait in src/pending), so each
 * screen names its fragment's class for the fragment factory; opening one before its fragment joins fails with
 * Fragment.InstantiationException. Once a fragment joins, its screen calls its factory instead.
 */
object ProfileScreens {
    private const val PROFILE = "ru.fenroria.news.lib.profile.presentation.ui.fragment."
    private const val SUPPORT = "ru.fenroria.news.lib.support.presentation.ui."

    fun aboutApp() = FragmentScreen { AboutTheAppFragment.create() }

    fun aboutCompany() = FragmentScreen { AboutCompanyFragment.create() }

    fun sendFeedback() = FragmentScreen { SupportFragment.newInstance() }

    fun sendNews() = FragmentScreen { SendNewsFragment.newInstance(null, null, null) }

    fun newsWidget() = byName(PROFILE + "NewsWidgetSettingsFragment")

    fun weatherWidget() = byName(PROFILE + "WeatherWidgetSettingsFragment")

    fun notifications() = FragmentScreen { NotificationsFragment.newInstance() }

    internal fun byName(className: String, arguments: Bundle? = null) =
        FragmentScreen(className) { it.instantiate(ProfileScreens::class.java.classLoader!!, className).apply { this.arguments = arguments } }
}

/**
 * The signed-in user's own profile, or the sign-in screen for a guest.
 */
fun profileScreen() = FragmentScreen { UserDetailsParentFragment.newInstance(0) }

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
