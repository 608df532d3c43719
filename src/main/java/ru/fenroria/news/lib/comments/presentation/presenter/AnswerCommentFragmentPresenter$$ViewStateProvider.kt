/*
 * Gives Moxy the AnswerCommentFragmentView view state for this presenter; each call returns a new,
 * empty state.
 */
package ru.fenroria.news.lib.comments.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.comments.presentation.view.`AnswerCommentFragmentView$$State`

class `AnswerCommentFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `AnswerCommentFragmentView$$State`()
}
