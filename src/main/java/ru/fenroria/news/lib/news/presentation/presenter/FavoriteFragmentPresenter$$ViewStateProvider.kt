/*
 * Gives Moxy a new ListFragmentView$$State for FavoriteFragmentPresenter; the provider for
 * HistoryFragmentPresenter builds the same state class.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.news.presentation.view.`ListFragmentView$$State`

class `FavoriteFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `ListFragmentView$$State`()
}
