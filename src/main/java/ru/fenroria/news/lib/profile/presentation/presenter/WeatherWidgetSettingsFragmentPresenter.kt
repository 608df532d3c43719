package ru.fenroria.news.lib.profile.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.profile.presentation.view.WeatherWidgetSettingsFragmentView
import unnamed.GetWidgetDataInteractor
import unnamed.Router

/**
 * The placed weather widgets, each with its settings; none placed is shown as DataNotFoundException.
 */
@InjectViewState
class WeatherWidgetSettingsFragmentPresenter(
    private val router: Router,
    private val getWidgetDataInteractor: GetWidgetDataInteractor
) : BasePresenter<WeatherWidgetSettingsFragmentView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showLoading(true)
        addToComposite(getWidgetDataInteractor.getWidgets()
            .subscribe({
                viewState.showLoading(false)
                if (it.isNotEmpty()) viewState.showWidgets(it)
                else viewState.showError(DataNotFoundException("The widget list is empty"))
            }, {
                viewState.showLoading(false)
                viewState.showError(it)
            }))
    }

    fun onBackPressed(): Boolean {
        router.openMain()
        return true
    }
}
