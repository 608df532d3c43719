/*
 * Supplies Moxy with a new StoriesContainerFragmentView$$State, which holds
 * StoriesContainerFragmentPresenter's view commands and replays them once its view attaches.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.news.presentation.view.`StoriesContainerFragmentView$$State`

class `StoriesContainerFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `StoriesContainerFragmentView$$State`()
}
