/*
 * Shows the legal information from the company data once the view first attaches, or the error if
 * loading fails. Every link opens in a forum screen through the router, and back opens the main
 * screen.
 */
package ru.fenroria.news.lib.profile.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.profile.presentation.view.AboutTheAppFragmentView
import unnamed.ForumParams
import unnamed.ForumScreens
import unnamed.GetCompanyDataInteractor
import unnamed.Item
import unnamed.Router

@InjectViewState
class AboutTheAppFragmentPresenter(
    private val router: Router,
    private val getCompanyDataInteractor: GetCompanyDataInteractor
) : BasePresenter<AboutTheAppFragmentView>() {

    private var item: Item? = null

    private fun loadCompanyData() {
        addToComposite(getCompanyDataInteractor.companyData
            .subscribe({
                this.item = it
                viewState.showLegalInfoData(item!!)
            }, { e -> viewState.showError(e) }))
    }

    fun onBackClick(): Boolean {
        router.openMain()
        return true
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The loading state is set only here, because loadCompanyData does not set it itself.
        viewState.showLoading()
        loadCompanyData()
    }

    fun openLink(link: String, name: String) {
        // PDF links open in a forum screen here too, with no check on the extension.
        router.openSettings(ForumScreens.forumScreen(ForumParams(link, name)))
    }
}
