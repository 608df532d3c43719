/*
 * Loads the company data when the view first attaches and hands it, or the error, to the view;
 * retry runs the same load again. A PDF link goes to the view and any other link to a forum screen
 * opened through the router, while back opens the main screen.
 */
package ru.fenroria.news.lib.profile.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.profile.presentation.view.AboutCompanyFragmentView
import unnamed.ForumParams
import unnamed.ForumScreens
import unnamed.GetCompanyDataInteractor
import unnamed.Item
import unnamed.Router

@InjectViewState
class AboutCompanyFragmentPresenter(
    private val router: Router,
    private val getCompanyDataInteractor: GetCompanyDataInteractor
) : BasePresenter<AboutCompanyFragmentView>() {

    private var item: Item? = null

    private fun loadCompanyData() {
        viewState.showLoading()
        addToComposite(getCompanyDataInteractor.companyData
            .subscribe({
                this.item = it
                viewState.showCompanyData(item!!)
            }, { e -> viewState.showError(e) }))
    }

    fun onBackClick(): Boolean {
        router.openMain()
        return true
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showLoading()
        loadCompanyData()
    }

    /**
     * Each call starts a new subscription, and one that is still running is not stopped here.
     */
    fun retry() {
        loadCompanyData()
    }

    fun openLink(link: String, name: String) {
        // The check is case-sensitive: "doc.pdf" goes to the view, but "doc.PDF" opens in a forum
        // screen.
        if (link.endsWith(".pdf")) {
            viewState.openPdfLink(link)
        } else {
            router.openSettings(ForumScreens.forumScreen(ForumParams(link, name)))
        }
    }
}
