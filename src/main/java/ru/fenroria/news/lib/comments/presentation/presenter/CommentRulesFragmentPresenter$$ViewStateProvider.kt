/*
 * Gives Moxy the CommentRulesFragmentView view state for this presenter; each call returns a new,
 * empty state.
 */
package ru.fenroria.news.lib.comments.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.comments.presentation.view.`CommentRulesFragmentView$$State`

class `CommentRulesFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `CommentRulesFragmentView$$State`()
}
