/*
 * Declares the widget-settings screen's loading, widget-list and error calls, all under
 * AddToEndSingleTagStrategy with the "lifeCycle" tag set at the interface level.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetData

@StateStrategyType(tag = "lifeCycle", value = AddToEndSingleTagStrategy::class)
interface NewsWidgetSettingsFragmentView : MvpView {

    fun showLoading(isLoading: Boolean)
    fun showWidgets(widgets: List<NewsWidgetData>)
    fun showError(error: Throwable)

}
