package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.StateStrategyType
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetData
import unnamed.LifeCycleStateStrategy

/**
 * All three methods share the "lifeCycle" tag and one strategy class.
 */
@StateStrategyType(tag = "lifeCycle", value = LifeCycleStateStrategy::class)
interface NewsWidgetSettingsFragmentView : MvpView {

    fun showLoading(isLoading: Boolean)
    fun showWidgets(widgets: List<NewsWidgetData>)
    fun showError(error: Throwable)

}
