/*
 * Supplies Moxy with a new DigestVideoFragmentView$$State, which keeps
 * DigestVideoFragmentPresenter's view commands and replays them to its view.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.news.presentation.view.`DigestVideoFragmentView$$State`

class `DigestVideoFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `DigestVideoFragmentView$$State`()
}
