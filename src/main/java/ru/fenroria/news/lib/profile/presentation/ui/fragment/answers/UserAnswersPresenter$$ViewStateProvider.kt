/*
 * Gives Moxy the view state for UserAnswersPresenter's view.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment.answers

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UserAnswersPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Builds a new UserAnswersView$$State on each call.
     */
    override fun getViewState(): MvpViewState<*> = `UserAnswersView$$State`()
}
