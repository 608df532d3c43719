/*
 * Drives the registration screen, which has two paths: registering with a username and password,
 * and sending a code to a phone number. The validator's result picks either a field error or the
 * register request. A successful email registration shows success, while a successful phone
 * registration opens phone confirmation. The codeSent flag, shared by onResendCodeClicked and its
 * callbacks, stops another resend while one is running or after one has succeeded.
 */
package ru.fenroria.news.lib.authorization.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.authorization.domain.exception.RegisterException
import ru.fenroria.news.lib.authorization.presentation.view.RegistrationFragmentView
import ru.fenroria.news.lib.core.entity.BasePresenter
import unnamed.AnalyticsTracker
import unnamed.ContactMethod
import unnamed.LoginValidator
import unnamed.NavigationCommands
import unnamed.RegisterInteractor
import unnamed.RegisterParams
import unnamed.ResendCodeInteractor
import unnamed.Router
import unnamed.ValidationResult

@InjectViewState
class RegistrationFragmentPresenter(
    private val router: Router?,
    private val registerInteractor: RegisterInteractor,
    private val resendCodeInteractor: ResendCodeInteractor,
    private val validator: LoginValidator
) : BasePresenter<RegistrationFragmentView>() {

    // Blocks repeated resend requests; cleared only when a request fails.
    private var codeSent = false

    fun onBackPressed(): Boolean {
        router?.openMain()
        return true
    }

    fun onResendCodeClicked(number: String) {
        if (codeSent) return
        if (!validator.isValidPhone(number)) viewState.showWrongNumberFieldError()
        else {
            // Set before the request starts, so a tap while it is running returns early at the
            // guard above.
            codeSent = true
            viewState.showLoading(true)
            resendCodeInteractor.resendCode(number)
                .subscribe(
                    {
                        viewState.showLoading(false)
                        // On success codeSent stays true, and the number is checked again before
                        // confirmation opens.
                        if(it) checkNumberAndOpenConfirmation(number)
                        else {
                            codeSent = false
                            viewState.showError(RegisterException())
                        }
                    },
                    {
                        codeSent = false
                        viewState.showLoading(false)
                        viewState.showError(it)
                    }).addToComposite()
        }
    }

    /**
     * Any number change re-runs the phone check, opening confirmation for a valid number and
     * flagging the field otherwise.
     */
    fun onNumberChanged(number: String) {
        checkNumberAndOpenConfirmation(number)
    }

    fun onRegisterClicked(username: String, password: String, confirmation: String) {
        // Each listed result maps to one view reaction, and only SUCCESS starts a network request.
        when (validator.validateRegistration(username, password, confirmation)) {
            ValidationResult.SUCCESS -> {
                register(username, password)
            }
            ValidationResult.NO_LOGIN -> viewState.showEmptyNicknameFieldError()
            ValidationResult.WRONG_NUMBER -> viewState.showWrongNumberFieldError()
            ValidationResult.NO_PASS -> viewState.showEmptyPassFieldError()
            ValidationResult.SHORT_PASS -> viewState.showShortPassFieldError()
            ValidationResult.PASS_DONT_MATCH -> viewState.showPassDontMatchFieldError()
            ValidationResult.WRONG_LOGIN -> viewState.showWrongNicknameError()
        }
    }

    fun openLogin() {
        router?.openSettings(NavigationCommands.loginScreen())
    }

    fun goBack() {
        router?.openMain()
    }

    private fun checkNumberAndOpenConfirmation(number: String) {
        // Opens confirmation for the given number only when the validator accepts it as a phone
        // number.
        if (validator.isValidPhone(number)) router?.openSettings(NavigationCommands.phoneConfirmationScreen(number))
        else viewState.showWrongNumberFieldError()
    }

    private fun register(username: String, password: String) {
        viewState.showLoading(true)
        // The username also serves as the contact. With '@' it counts as email; otherwise it
        // counts as phone, so "79001234567" is Phone and goes on to confirmation after success.
        val contactMethod =
            if (username.contains('@')) ContactMethod.Email else ContactMethod.Phone
        registerInteractor.register(RegisterParams(username, password))
            .subscribe(
                {
                    viewState.showLoading(false)
                    // A false result shows a RegisterException whichever contact method was used.
                    if (it && contactMethod == ContactMethod.Email) {
                        viewState.showSuccessRegistration(username)
                    } else if (it && contactMethod == ContactMethod.Phone) {
                        checkNumberAndOpenConfirmation(username)
                    } else {
                        viewState.showError(RegisterException())
                    }
                    // Analytics runs after the view is updated, using the interactor's result,
                    // while the error path records false.
                    AnalyticsTracker.trackRegistration(contactMethod, it)
                },
                {
                    viewState.showLoading(false)
                    viewState.showError(it)
                    AnalyticsTracker.trackRegistration(contactMethod, false)
                }).addToComposite()
    }
}
