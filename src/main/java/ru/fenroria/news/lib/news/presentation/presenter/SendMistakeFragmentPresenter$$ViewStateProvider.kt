/*
 * Supplies Moxy with a new SendMistakeFragmentView$$State, which keeps
 * SendMistakeFragmentPresenter's view commands and replays them to its view.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.news.presentation.view.`SendMistakeFragmentView$$State`

class `SendMistakeFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `SendMistakeFragmentView$$State`()
}
