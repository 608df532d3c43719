/*
 * Gives Moxy a new NewsPagerView$$State for FavoritePagerFragmentPresenter, the same state class
 * that the history and news pagers use.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.news.presentation.view.`NewsPagerView$$State`

class `FavoritePagerFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `NewsPagerView$$State`()
}
