/*
 * Loads the rules once, when the view is first attached, and shows them. The loading indicator
 * brackets the request on both the success and the error path.
 */
package ru.fenroria.news.lib.authorization.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.authorization.presentation.view.RulesFragmentView
import ru.fenroria.news.lib.core.entity.BasePresenter
import unnamed.GetRulesInteractor
import unnamed.Router

@InjectViewState
class RulesFragmentPresenter(
        private val router: Router?,
        private val getRulesInteractor: GetRulesInteractor
) : BasePresenter<RulesFragmentView>() {

    /**
     * Returns true even without a router, so the back press is always consumed.
     */
    fun handleBackPressed(): Boolean {
        router?.openMain()
        return true
    }

    /**
     * Moxy calls this only on the first attach, so re-attaching a view reuses the rules already
     * sent to the view state instead of reloading.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showLoading(true)
        loadRules()
    }

    private fun loadRules() {
        val disposable = getRulesInteractor
                .getRules()
                .subscribe({ rules ->
                    viewState.showLoading(false)
                    viewState.showRules(rules)
                }, { error ->
                    viewState.showLoading(false)
                    viewState.showError(error)
                })
        addToComposite(disposable)
    }
}
