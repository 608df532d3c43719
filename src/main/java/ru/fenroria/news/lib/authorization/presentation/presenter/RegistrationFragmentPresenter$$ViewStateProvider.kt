/*
 * Gives Moxy a new RegistrationFragmentView$$State on each call, the view state that queues and
 * replays commands for RegistrationFragmentPresenter's views.
 */
package ru.fenroria.news.lib.authorization.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.authorization.presentation.view.`RegistrationFragmentView$$State`

class `RegistrationFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `RegistrationFragmentView$$State`()
}
