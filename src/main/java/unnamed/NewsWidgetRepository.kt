package unnamed

import ru.fenroria.news.lib.core.websocket.model.News
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsDetailsWidget
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetConfig
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetData
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType

/**
 * The news widgets' data: the latest news (cached for offline use) and each placed widget's settings.
 */
interface NewsWidgetRepository {
    fun loadNews(): Single<List<News>>

    /** The widget's settings (defaults for a new one) with as many news items as its type shows. */
    fun getWidgetData(widgetId: Int, widgetType: NewsWidgetType): Single<NewsWidgetData>

    /** The cached news for a list widget of the type named by [config]; no network. */
    fun getCachedNewsWidgets(config: String): List<NewsDetailsWidget>

    fun updateWidgetConfig(widgetId: Int, currentConfig: NewsWidgetConfig): Single<Boolean>

    /** Every placed widget with the latest news; an error when none is placed. */
    fun getWidgets(): Single<List<NewsWidgetData>>

    fun deleteWidgetConfig(id: Int): Single<Boolean>

    /** The news source the app is built for (478 shows lists without photos and counters). */
    fun getFlavorId(): Int
}
