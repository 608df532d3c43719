/*
 * Checks a submitted login and, if it is valid, asks the restore-password interactor to start
 * recovery. For an e-mail login a successful result shows a dialog, and for a phone login it opens
 * the next screen. Each validation result maps to one field error on the view state, so an invalid
 * login never reaches the interactor. The async request turns the loading indicator off on both
 * success and failure, and its subscription goes to the base presenter's composite.
 */
package ru.fenroria.news.lib.authorization.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.authorization.domain.exception.RestorePasswordException
import ru.fenroria.news.lib.authorization.presentation.view.RestorePasswordFragmentView
import ru.fenroria.news.lib.core.entity.BasePresenter
import unnamed.ContactMethod
import unnamed.ValidationResult
import unnamed.LoginValidator
import unnamed.RestorePasswordInteractor
import unnamed.Router
import unnamed.ScreenFactory

@InjectViewState
class RestorePasswordFragmentPresenter(
        private val router: Router?,
        private val restorePasswordInteractor: RestorePasswordInteractor,
        private val validator: LoginValidator
) : BasePresenter<RestorePasswordFragmentView>() {


    /**
     * Returns true even when the router is null, so the back press always counts as handled.
     */
    fun handleBackPressed(): Boolean {
        router?.openMain()
        return true
    }

    fun submitUsername(username: String) {
        // For example, WRONG_NUMBER shows the number-field error and sends no request; any result
        // not listed falls through to the generic message.
        when (validator.validateLogin(username)) {
            ValidationResult.SUCCESS -> restorePassword(username)
            ValidationResult.WRONG_NUMBER -> viewState.showWrongNumberFieldError()
            ValidationResult.WRONG_LOGIN -> viewState.showIncorrectUsernameFieldError()
            ValidationResult.NO_LOGIN -> viewState.showEmptyUsernameFieldError()
            else -> viewState.showSomethingWentWrong()
        }
    }

    fun navigateBack() {
        router?.openMain()
    }

    private fun restorePassword(username: String) {
        viewState.showLoading(true)
        // A login containing '@' is treated as an e-mail address, anything else as a phone number
        val method = if (username.contains('@')) ContactMethod.Email
        else ContactMethod.Phone
        val disposable = restorePasswordInteractor
                .restorePassword(username)
                .subscribe({ result ->
                    viewState.showLoading(false)
                    // A false result from the interactor is reported as a RestorePasswordException
                    // whatever the contact method is.
                    if (result && (method == ContactMethod.Email))
                        viewState.showEmailSentDialog(username)
                    else if (result && (method == ContactMethod.Phone))
                        navigateNext(username)
                    else
                        viewState.showError(RestorePasswordException())
                }, { error ->
                    viewState.showLoading(false)
                    viewState.showError(error)
                })
        addToComposite(disposable)
    }

    private fun navigateNext(phonenumber: String) {
        // The phone login is validated again before navigating; only an explicit true opens the
        // next screen.
        if (validator.isValidPhone(phonenumber) == true) {
            router?.openSettings(ScreenFactory.create(phonenumber))
        } else {
            viewState.showWrongNumberFieldError()
        }
    }

}
