/*
 * Gives Moxy a new StoriesFragmentView$$State, which stores the stories presenter's view commands
 * and replays them to its view.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.news.presentation.view.`StoriesFragmentView$$State`

class `StoriesFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `StoriesFragmentView$$State`()
}
