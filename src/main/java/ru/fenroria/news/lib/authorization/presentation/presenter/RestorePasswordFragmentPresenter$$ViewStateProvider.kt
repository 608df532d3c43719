/*
 * Gives Moxy a new RestorePasswordFragmentView$$State on each call, the view state that queues and
 * replays commands for RestorePasswordFragmentPresenter's views.
 */
package ru.fenroria.news.lib.authorization.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.authorization.presentation.view.`RestorePasswordFragmentView$$State`

class `RestorePasswordFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `RestorePasswordFragmentView$$State`()
}
