/*
 * Pairs each news widget kind with a layout resource and builds the strategy that draws a given
 * widget id of that kind. The entry's name is what travels in intents and work input.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.model

import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.appwidget.provider.NewsWidgetProvider4x1
import ru.fenroria.news.lib.weather.presentation.appwidget.provider.NewsWidgetProvider4x2
import ru.fenroria.news.lib.weather.presentation.appwidget.provider.NewsWidgetProvider4x3
import ru.fenroria.news.lib.weather.presentation.appwidget.updateStrategy.NewsListWidgetUpdateStrategy
import ru.fenroria.news.lib.weather.presentation.appwidget.updateStrategy.NewsWidget4x1UpdateStrategy
import ru.fenroria.news.lib.weather.presentation.appwidget.updateStrategy.NewsWidget4x2UpdateStrategy
import ru.fenroria.news.lib.weather.presentation.appwidget.updateStrategy.NewsWidgetUpdateStrategy

/**
 * The news widgets: 4x1 and 4x2 show one item, 4x3 a scrolling list; the FONTANKA kinds (news source 478) show a
 * list of 1 or 3 items in the 4x1 and 4x2 sizes (the list layout). Stored and passed on by name (valueOf).
 */
enum class NewsWidgetType(val viewRes: Int) {
    /**
     * Single-item kinds get their own strategies. List kinds share NewsListWidgetUpdateStrategy,
     * which takes the entry itself and the provider class that the list's update and open
     * broadcasts target.
     */
    Widget4x1(R.layout.new_widget_4x1) {
        override fun getUpdateStrategy(widgetId: Int): NewsWidgetUpdateStrategy = NewsWidget4x1UpdateStrategy(widgetId)
    },
    Widget4x2(R.layout.new_widget_4x2) {
        override fun getUpdateStrategy(widgetId: Int): NewsWidgetUpdateStrategy = NewsWidget4x2UpdateStrategy(widgetId)
    },
    Widget4x3(R.layout.new_widget_4x3) {
        override fun getUpdateStrategy(widgetId: Int): NewsWidgetUpdateStrategy =
            NewsListWidgetUpdateStrategy(widgetId, this, NewsWidgetProvider4x3::class.java)
    },
    /**
     * Both FONTANKA kinds inflate the 4x3 list layout but keep the 4x1 or 4x2 provider, so taps
     * reach the provider of the widget actually placed.
     */
    Widget4x1FONTANKA(R.layout.new_widget_4x3) {
        override fun getUpdateStrategy(widgetId: Int): NewsWidgetUpdateStrategy =
            NewsListWidgetUpdateStrategy(widgetId, this, NewsWidgetProvider4x1::class.java)
    },
    Widget4x2FONTANKA(R.layout.new_widget_4x3) {
        override fun getUpdateStrategy(widgetId: Int): NewsWidgetUpdateStrategy =
            NewsListWidgetUpdateStrategy(widgetId, this, NewsWidgetProvider4x2::class.java)
    };

    /**
     * Each entry must override this; there is no shared default strategy.
     */
    abstract fun getUpdateStrategy(widgetId: Int): NewsWidgetUpdateStrategy

    /**
     * Same for every type: wraps the config and the news list as given, with the list unchanged.
     */
    fun createWidgetData(config: NewsWidgetConfig, news: List<NewsDetailsWidget>): NewsWidgetData =
        NewsWidgetData(config = config, newsList = news)
}
