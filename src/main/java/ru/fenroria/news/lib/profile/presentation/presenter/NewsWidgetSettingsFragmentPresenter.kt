/*
 * Loads the news widget list once the view first attaches and shows it, or an error if it fails;
 * back opens the main screen.
 */
package ru.fenroria.news.lib.profile.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.profile.presentation.view.NewsWidgetSettingsFragmentView
import unnamed.NewsWidgetRepository
import unnamed.Router

@InjectViewState
class NewsWidgetSettingsFragmentPresenter(
    private val router: Router,
    private val getNewsWidgetsInteractor: NewsWidgetRepository
) : BasePresenter<NewsWidgetSettingsFragmentView>() {

    private fun loadWidgets() {
        viewState.showLoading(true)
        addToComposite(getNewsWidgetsInteractor.getWidgets()
            .subscribe({
                // Loading is switched off only on success, before the list is checked.
                viewState.showLoading(false)
                // An empty list is never shown. It reaches the view as a DataNotFoundException, in
                // the same way as a failed load.
                if (it.isNotEmpty()) {
                    viewState.showWidgets(it)
                } else {
                    viewState.showError(DataNotFoundException("The widget list is empty"))
                }
            }, {
                viewState.showError(it)
            }))
    }

    fun onBackClick(): Boolean {
        router.openMain()
        return true
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        loadWidgets()
    }
}
