package unnamed

import android.os.Bundle
import androidx.core.os.bundleOf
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

    fun aboutApp() = byName(PROFILE + "AboutTheAppFragment")

    fun aboutCompany() = byName(PROFILE + "AboutCompanyFragment")

    fun sendFeedback() = byName(SUPPORT + "SupportFragment")

    fun sendNews() = byName(SUPPORT + "SendNewsFragment")

    fun newsWidget() = byName(PROFILE + "NewsWidgetSettingsFragment")

    fun weatherWidget() = byName(PROFILE + "WeatherWidgetSettingsFragment")

    fun notifications() = byName(PROFILE + "NotificationsFragment")

    internal fun byName(className: String, arguments: Bundle? = null) =
        FragmentScreen(className) { it.instantiate(ProfileScreens::class.java.classLoader!!, className).apply { this.arguments = arguments } }
}

/**
 * The signed-in user's own profile, or the sign-in screen for a guest.
 */
fun profileScreen() = ProfileScreens.byName("ru.fenroria.news.lib.profile.presentation.ui.fragment.UserDetailsParentFragment")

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
