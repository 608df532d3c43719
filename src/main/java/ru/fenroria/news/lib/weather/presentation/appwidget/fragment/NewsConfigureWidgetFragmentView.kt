package ru.fenroria.news.lib.weather.presentation.appwidget.fragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsDetailsWidget
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetConfig
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType

/**
 * The news widget configuration screen: a preview of the widget with the latest news, its settings and the
 * Create button. Preview and settings are replayed to a re-created view; pushing to the home screen and finishing
 * run once.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface NewsConfigureWidgetFragmentView : MvpView {

    fun showLoading(isLoading: Boolean)

    fun createWidgetPreview(widgetType: NewsWidgetType)

    fun showWidgetConfig(config: NewsWidgetConfig)

    fun showWidgetPreview(data: NewsDetailsWidget?, config: NewsWidgetConfig)

    fun showListWidgetPreview(list: List<NewsDetailsWidget>, config: NewsWidgetConfig)

    fun showError(error: Throwable)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateWidgetUI(widgetId: Int, data: NewsDetailsWidget, config: NewsWidgetConfig)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateListWidgetUI(widgetId: Int, list: List<NewsDetailsWidget>, config: NewsWidgetConfig)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finish(isUpdate: Boolean)
}
