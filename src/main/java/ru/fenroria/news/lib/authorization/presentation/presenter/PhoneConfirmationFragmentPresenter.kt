/*
 * Drives the phone confirmation screen. The number given at construction is shown on first attach
 * and is sent with the entered code to the confirm interactor. A true result shows success, while
 * a false result or a failure shows an error. Back leads to the main screen and openLogin opens
 * the auth screen.
 */
package ru.fenroria.news.lib.authorization.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.authorization.domain.exception.RegisterException
import ru.fenroria.news.lib.authorization.presentation.view.PhoneConfirmationFragmentView
import ru.fenroria.news.lib.core.entity.BasePresenter
import unnamed.ConfirmInteractor
import unnamed.NavigationCommands
import unnamed.Router

@InjectViewState
class PhoneConfirmationFragmentPresenter(
    private val number: String,
    private val router: Router?,
    private val confirmInteractor: ConfirmInteractor
) : BasePresenter<PhoneConfirmationFragmentView>() {

    fun onBackPressed(): Boolean {
        router?.openMain()
        return true
    }

    fun onConfirmClicked(code: String) {
        // An empty code never reaches the interactor; only the field error below fires.
        if (code.isNotEmpty()) {
            viewState.showLoading(true)
            confirmInteractor.confirm(number, code)
                .subscribe(
                    {
                        viewState.showLoading(false)
                        // A false result is shown as a RegisterException.
                        if(it) viewState.showSuccessConfirmation()
                        else viewState.showError(RegisterException())
                    },
                    {
                       viewState.showLoading(false)
                        viewState.showError(it)
                    }).addToComposite()
        }
        if (code.isEmpty()) viewState.showEmptyCodeFieldError()
    }

    fun openLogin() {
        router?.openItem(NavigationCommands.authScreen())
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setNumber(number)
    }
}
