/*
 * Loads the comment rules text once the first view attaches, keeping the spinner on until the
 * request succeeds or fails, and adds the request to the base presenter's composite.
 */
package ru.fenroria.news.lib.comments.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.comments.presentation.view.CommentRulesFragmentView
import ru.fenroria.news.lib.core.entity.BasePresenter
import unnamed.GetCommentRulesInteractor
import unnamed.Router

@InjectViewState
class CommentRulesFragmentPresenter(private val router: Router?,
                                    private val getCommentRulesInteractor: GetCommentRulesInteractor
) : BasePresenter<CommentRulesFragmentView>() {

    private fun loadRules() {
        getCommentRulesInteractor.getCommentRules()
            .subscribe({ it: String->
                viewState.showLoading(false)
                viewState.showRules(it)
            }, { it: Throwable->
                viewState.showLoading(false)
                viewState.showError(it)
            })
        .also { it.addToComposite() }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showLoading(true)
        loadRules()
    }

    /**
     * Navigates to main and returns true so the back press counts as handled. With a null router
     * only true is returned.
     */
    fun onBackPressed(): Boolean {
        router?.openMain()
        return true
    }
}
