/*
 * Gives Moxy a new ChangePasswordFragmentView$$State on each call, the view state that queues and
 * replays commands for the presenter's views.
 */
package ru.fenroria.news.lib.authorization.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.authorization.presentation.view.`ChangePasswordFragmentView$$State`

class `ChangePasswordFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `ChangePasswordFragmentView$$State`()
}
