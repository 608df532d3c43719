/*
 * Declares six entry points, each taking one fragment type from the authorization UI package,
 * covering auth, registration, rules, phone confirmation, password restore and password change.
 * The interface holds no state and imposes no call order.
 */
package unnamed

import ru.fenroria.news.lib.authorization.presentation.ui.AuthFragment
import ru.fenroria.news.lib.authorization.presentation.ui.ChangePasswordFragment
import ru.fenroria.news.lib.authorization.presentation.ui.PhoneConfirmationFragment
import ru.fenroria.news.lib.authorization.presentation.ui.RegistrationFragment
import ru.fenroria.news.lib.authorization.presentation.ui.RestorePasswordFragment
import ru.fenroria.news.lib.authorization.presentation.ui.RulesFragment

/**
 * Each method is bound to exactly one fragment type, so a new screen needs its own method with
 * that fragment parameter.
 */
interface AuthComponent {
    fun injectRestorePasswordFragment(fragment: RestorePasswordFragment)
    fun injectChangePasswordFragment(fragment: ChangePasswordFragment)
    fun injectPhoneConfirmationFragment(fragment: PhoneConfirmationFragment)
    fun injectRulesFragment(fragment: RulesFragment)
    fun injectAuthFragment(fragment: AuthFragment)
    fun injectRegistrationFragment(fragment: RegistrationFragment)
}
