/*
 * Supplies Moxy with the view state for ExchangeFragmentPresenter, a new
 * ExchangeFragmentView$$State on each call.
 */
package ru.fenroria.news.lib.exchange.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.exchange.presentation.view.`ExchangeFragmentView$$State`

class `ExchangeFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `ExchangeFragmentView$$State`()
}
