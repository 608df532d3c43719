package unnamed

import ru.fenroria.news.lib.authorization.presentation.ui.ChangePasswordFragment

/**
 * Screens made from a value: the password change for a phone number.
 */
object ScreenFactory {
    fun create(number: String): Screen = FragmentScreen { ChangePasswordFragment.create(number) }
}
