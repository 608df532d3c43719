/*
 * Builds the authorization flow's navigation screens, each a FragmentScreen whose factory creates
 * its fragment when navigated to. Only the sign-in screen gets a key, AuthFragment.TAG.
 * loginScreen and login return the same screen as authScreen, and NavigationCommands is another
 * name for this object.
 */
package unnamed

import ru.fenroria.news.lib.authorization.presentation.ui.AuthFragment
import ru.fenroria.news.lib.authorization.presentation.ui.PhoneConfirmationFragment
import ru.fenroria.news.lib.authorization.presentation.ui.RegistrationFragment
import ru.fenroria.news.lib.authorization.presentation.ui.RestorePasswordFragment

/**
 * The authorization screens: sign in (under three names), registration, password recovery, phone confirmation.
 */
object AuthScreens {
    fun authScreen(): Screen = FragmentScreen(AuthFragment.TAG) { AuthFragment.create() }

    fun loginScreen(): Screen = authScreen()

    fun login(): Screen = authScreen()

    fun registrationScreen(): Screen = FragmentScreen { RegistrationFragment.create() }

    fun passwordRecoveryScreen(): Screen = FragmentScreen { RestorePasswordFragment.create() }

    /**
     * The number is passed straight to the fragment's factory.
     */
    fun phoneConfirmationScreen(number: String): Screen = FragmentScreen { PhoneConfirmationFragment.create(number) }
}

typealias NavigationCommands = AuthScreens
