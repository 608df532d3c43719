/*
 * Supplies Moxy with a new NewsListFragmentView$$State for NewsListFragmentPresenter;
 * SearchFragmentPresenter's provider returns the same state class.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.news.presentation.view.`NewsListFragmentView$$State`

class `NewsListFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `NewsListFragmentView$$State`()
}
