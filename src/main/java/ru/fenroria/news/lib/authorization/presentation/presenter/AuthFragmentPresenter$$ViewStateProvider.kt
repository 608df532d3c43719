/*
 * Gives Moxy a new AuthFragmentView$$State on each call; that view state queues and replays
 * commands for AuthFragmentPresenter's views.
 */
package ru.fenroria.news.lib.authorization.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.authorization.presentation.view.`AuthFragmentView$$State`

class `AuthFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `AuthFragmentView$$State`()
}
