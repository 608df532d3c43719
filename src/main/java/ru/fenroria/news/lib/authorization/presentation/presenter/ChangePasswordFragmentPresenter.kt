/*
 * Drives the password change screen for the number given at construction. The number is shown once
 * the view first attaches. The code, the new password and that number are then sent to the
 * change-password interactor. Loading state, success or an error go back to the view.
 */
package ru.fenroria.news.lib.authorization.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.authorization.domain.exception.RegisterException
import ru.fenroria.news.lib.authorization.presentation.view.ChangePasswordFragmentView
import ru.fenroria.news.lib.core.entity.BasePresenter
import unnamed.ChangePasswordInteractor
import unnamed.NavigationCommands
import unnamed.Router

@InjectViewState
class ChangePasswordFragmentPresenter(
    private val number: String,
    private val router: Router?,
    private val changePasswordInteractor: ChangePasswordInteractor
) : BasePresenter<ChangePasswordFragmentView>() {

    fun onBackPressed(): Boolean {
        router?.openMain()
        return true
    }

    fun onPasswordChangeClicked(code: String, password: String) {
        // The request needs a non-empty code and a password of at least 6 characters; a
        // 5-character password skips it and shows only the short-password error.
        if (code.isNotEmpty() && password.isNotEmpty() && password.length >= 6) {
            viewState.showLoading(true)
            changePasswordInteractor.changePassword(number, code, password)
                .subscribe(
                    {
                        viewState.showLoading(false)
                        // A false result is shown as a RegisterException.
                        if(it) viewState.showSuccessPasswordChange()
                        else viewState.showError(RegisterException())
                    },
                    {
                        viewState.showLoading(false)
                        viewState.showError(it)
                    }).addToComposite()
        }
        if (code.isEmpty()) viewState.showEmptyCodeFieldError()
        if (password.isEmpty()) viewState.showEmptyPasswordFieldError()
        // An empty password also has length 0, which is below 6, so it raises both the empty and
        // the short password errors.
        if (password.length < 6) viewState.showShortPasswordFieldError()
    }

    fun openLogin() {
        router?.openItem(NavigationCommands.authScreen())
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setNumber(number)
    }
}
