/*
 * Gives Moxy the view state for SupportFragmentPresenter: a new SupportFragmentView$$State on each
 * getViewState call, as SendNewsFragmentPresenter gets.
 */
package ru.fenroria.news.lib.support.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.support.presentation.view.`SupportFragmentView$$State`

class `SupportFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `SupportFragmentView$$State`()
}
