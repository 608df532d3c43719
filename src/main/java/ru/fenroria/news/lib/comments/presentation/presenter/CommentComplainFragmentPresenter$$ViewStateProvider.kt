/*
 * Gives Moxy the CommentComplainFragmentView view state for this presenter; each call returns a
 * new, empty state.
 */
package ru.fenroria.news.lib.comments.presentation.presenter

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.fenroria.news.lib.comments.presentation.view.`CommentComplainFragmentView$$State`

class `CommentComplainFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `CommentComplainFragmentView$$State`()
}
