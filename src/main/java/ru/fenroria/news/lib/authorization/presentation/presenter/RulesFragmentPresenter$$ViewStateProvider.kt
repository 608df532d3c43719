/*
 * Gives Moxy a new RulesFragmentView$$State on each call; that view state queues and replays
 * commands for RulesFragmentPresenter's views.
 */
package ru.fenroria.news.lib.authorization.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.authorization.presentation.view.`RulesFragmentView$$State`

class `RulesFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `RulesFragmentView$$State`()
}
