/*
 * Supplies Moxy with a new NewsDetailsFragmentView$$State, which holds
 * NewsDetailsFragmentPresenter's view commands until its view can take them.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.news.presentation.view.`NewsDetailsFragmentView$$State`

class `NewsDetailsFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `NewsDetailsFragmentView$$State`()
}
