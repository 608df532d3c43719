/*
 * Gives Moxy a new VideoFragmentView$$State, which stores the video presenter's view commands and
 * replays them to its view.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.news.presentation.view.`VideoFragmentView$$State`

class `VideoFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `VideoFragmentView$$State`()
}
