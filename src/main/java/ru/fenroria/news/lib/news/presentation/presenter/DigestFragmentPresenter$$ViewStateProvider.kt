/*
 * Supplies Moxy with a new DigestFragmentView$$State, which keeps the digest presenter's view
 * commands and replays them to its view.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.news.presentation.view.`DigestFragmentView$$State`

class `DigestFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `DigestFragmentView$$State`()
}
