/*
 * Supplies Moxy with the view state for FilterFragmentPresenter, a new FilterFragmentView$$State
 * on each call.
 */
package ru.fenroria.news.lib.exchange.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.exchange.presentation.view.`FilterFragmentView$$State`

class `FilterFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `FilterFragmentView$$State`()
}
