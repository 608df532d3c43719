/*
 * Drives the login screen. onLoginClicked checks that both fields are filled, calls the login
 * interactor, and reports loading, success or error to the view. The other methods move to other
 * screens through an optional router, so every navigation call does nothing when the router is
 * null.
 */
package ru.fenroria.news.lib.authorization.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.authorization.domain.exception.AuthException
import ru.fenroria.news.lib.authorization.presentation.view.AuthFragmentView
import ru.fenroria.news.lib.core.entity.BasePresenter
import unnamed.AnalyticsTracker
import unnamed.AuthParams
import unnamed.ContactMethod
import unnamed.LogInInteractor
import unnamed.NavigationCommands
import unnamed.Router

@InjectViewState
class AuthFragmentPresenter(
    private val router: Router?,
    private val logInInteractor: LogInInteractor
) : BasePresenter<AuthFragmentView>() {

    /**
     * Always consumes the back press, returning true even when the router is null.
     */
    fun onBackPressed(): Boolean {
        router?.openMain()
        return true
    }

    fun onLoginClicked(authParams: AuthParams) {
        if (authParams.login.isNotEmpty() && authParams.password.isNotEmpty()) {
            viewState.showLoading(true)
            val contactMethod =
                if (authParams.login.contains('@')) ContactMethod.Email else ContactMethod.Phone
            logInInteractor.logIn(authParams)
                .subscribe(
                    {
                        viewState.showLoading(false)
                        AnalyticsTracker.trackLogin(
                            contactMethod,
                            it
                        )

                        // A false result is shown as an AuthException rather than going through
                        // the error callback.
                        if (it) {
                            viewState.showSuccessLogin()
                        } else viewState.showError(AuthException())
                    },
                    {
                        AnalyticsTracker.trackLogin(
                            contactMethod,
                            false
                        )
                        viewState.showLoading(false)
                        viewState.showError(it)
                    }).addToComposite()
        }
        // These checks run after the request branch, so a blank field both skips the request and
        // flags that field; when both are blank, both are flagged.
        if (authParams.login.isEmpty()) viewState.showNicknameFieldError()
        if (authParams.password.isEmpty()) viewState.showPassFieldError()
    }

    fun openRegistration() {
        router?.openSettings(NavigationCommands.registrationScreen())
    }

    fun openPasswordRecovery() {
        router?.openSettings(NavigationCommands.passwordRecoveryScreen())
    }

    fun onCloseClicked() {
        router?.openMain()
    }
}
