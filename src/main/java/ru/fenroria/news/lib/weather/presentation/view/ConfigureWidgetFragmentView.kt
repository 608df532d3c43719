/*
 * Declares the widget configuration screen's view contract and how Moxy keeps each call for replay
 * to a view that attaches later.
 */
package ru.fenroria.news.lib.weather.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import unnamed.WidgetConfig
import unnamed.WidgetData

/**
 * Methods without their own annotation (showWidgetPreview, showError, showLoading) fall under
 * AddToEndSingleTagStrategy with the "lifeCycle" tag.
 */
@StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "lifeCycle")
interface ConfigureWidgetFragmentView : MvpView {

    /**
     * Overrides the interface default, so only the latest call of this method is kept, independent
     * of the lifeCycle tag.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showWidgetConfig(widgetConfig: WidgetConfig)

    fun showWidgetPreview(widgetPreview: WidgetData, widgetConfig: WidgetConfig)

    fun showError(error: Throwable)

    fun showLoading(loading: Boolean)

    /**
     * Both one-shot methods run once, on the current view or on the next one to attach, and are
     * not replayed after that.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateWidgetUI(widgetId: Int, widgetPreview: WidgetData, widgetConfig: WidgetConfig)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finish(finished: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun createWidgetPreview()
}
