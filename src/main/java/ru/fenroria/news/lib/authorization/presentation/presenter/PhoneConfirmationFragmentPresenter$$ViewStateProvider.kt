/*
 * Gives Moxy a new PhoneConfirmationFragmentView$$State on each call, the view state that queues
 * and replays commands for PhoneConfirmationFragmentPresenter's views.
 */
package ru.fenroria.news.lib.authorization.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.authorization.presentation.view.`PhoneConfirmationFragmentView$$State`

class `PhoneConfirmationFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `PhoneConfirmationFragmentView$$State`()
}
