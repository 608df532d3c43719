/*
 * Calls for the weather widget settings screen; the annotation puts error, widget list and loading
 * under AddToEndSingleTagStrategy with the shared tag lifeCycle.
 */
package ru.fenroria.news.lib.profile.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.WeatherWidget

@StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
interface WeatherWidgetSettingsFragmentView : MvpView {
    fun showError(throwable: Throwable)
    fun showWidgets(widgets: List<WeatherWidget>)
    fun showLoading(loading: Boolean)

}
