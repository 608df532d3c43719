/*
 * Loads a news list for home-screen widgets, caches it as JSON in preferences and turns it into
 * widget data. loadNews issues a request through the app's request facade and the weather API
 * service, keeps a non-empty result as a JSON cache and falls back to that cache when loading
 * fails. getWidgetData and getWidgets combine the news with widget configs stored as one JSON map
 * in prefsStorage, keyed by widget id. The Rx chains run their mapping on the computation
 * scheduler and deliver on the main thread. When the flavor id is 478, photos are cleared, view
 * and comment counts are zeroed in most outputs, and some widget types get fewer items.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.core.utils.htmlToPlainText
import ru.fenroria.news.lib.core.websocket.model.News
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsDetailsWidget
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetConfig
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetData
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType

class WidgetRepository(
    private val prefsStorage: PreferencesStorage,
    private val mPreferencesFacade: PreferencesFacade,
    private val context: Context,
    private val weatherApiService: WeatherApiService
) : NewsWidgetRepository {
    /**
     * Takes the first request facade result, sends it to the API, and turns the nested result data
     * into a list; a missing level anywhere in that chain gives an empty list.
     */
    override fun loadNews(): Single<List<News>> =
        (context.applicationContext as CoreApp).appComponent()
            .requestFacade
            .request(NewsListCall(NewsListBody("", NewsListRequestParams.SORT_BY_DATE, 0, "", "", 1, 12, "")))
            .flatMap { weatherApiService.sendRequest(it.toString(), it.queryParams()) }
            .map {
                val data = it.result?.data?.data?.map { news ->
                    news.mainPhoto = if (mPreferencesFacade.getFlavorId() == 478) null else news.mainPhoto
                    news
                } ?: emptyList()
                // Only a non-empty list overwrites the cache, so an empty response keeps the last
                // good list available for the fallback.
                if(data.isNotEmpty()) {
                    mPreferencesFacade.setCachedNews(Gson().toJson(data))
                }
                data
            }
            // Falls back to the cached news list when loading fails
            .onErrorReturn {
                val json = mPreferencesFacade.getCachedNews()
                if (json.isNotEmpty()) {
                    // A cache holding malformed JSON makes Gson throw here, and the Single then
                    // ends with that error.
                    Gson().fromJson<List<News>>(
                        json,
                        object : TypeToken<List<News>>() {}.type
                    )
                } else {
                    emptyList()
                }
            }

    /**
     * For example, with flavor 478 and Widget4x2FONTANKA, only the first 3 of 12 loaded items are
     * kept; any other case keeps up to 12.
     */
    private fun countForType(widgetType: NewsWidgetType): Int =
        if (getFlavorId() == 478) when (widgetType) {
            NewsWidgetType.Widget4x1FONTANKA -> 1
            NewsWidgetType.Widget4x2FONTANKA -> 3
            else -> 12
        } else {
            12
        }

    /**
     * Matches countForType, but takes the widget type as a string.
     */
    private fun countForConfig(config:String): Int {
        return if(getFlavorId() == 478) when (config) {
            "Widget4x1FONTANKA" -> 1
            "Widget4x2FONTANKA" -> 3
            else -> 12
        } else {
            12
        }
    }

    override fun getWidgetData(widgetId: Int, widgetType: NewsWidgetType): Single<NewsWidgetData> {
        return loadNews()
            .map { news ->
                // No news served nor cached: an error for the subscribers, who show the first item.
                if (news.isEmpty()) throw DataNotFoundException("No news for the widget")
                // With no stored configs, a default config is built from the arguments and
                // refreshes every 3600 seconds.
                val config = if(prefsStorage.getNewsWidgetConfig().isEmpty()) {
                    NewsWidgetConfig(
                            widgetId = widgetId,
                            widgetType = widgetType,
                            updateIntervalInSeconds = 3600
                        )
                } else {
                    val map = Gson().fromJson<HashMap<String, String>>(
                        prefsStorage.getNewsWidgetConfig(),
                        object : TypeToken<HashMap<String, String>>() {}.type
                    )

                    // The map is keyed by the id as text, so widget 42 is looked up under "42"; a
                    // missing entry gives an empty string and the default config.
                    val configJson = map[widgetId.toString()].orEmpty()
                    if (configJson.isEmpty()) {
                        NewsWidgetConfig(
                            widgetId = widgetId,
                            widgetType = widgetType,
                            updateIntervalInSeconds = 3600
                        )
                    } else {
                        Gson().fromJson(configJson, NewsWidgetConfig::class.java)
                    }

                }

                // Every item is converted first and the list is trimmed afterwards; headlines lose
                // their HTML markup, and a missing id or count becomes 0.
                val widgetNews = news.map { newsItem ->
                    NewsDetailsWidget(
                        id = newsItem.id ?: 0L,
                        headline = htmlToPlainText(newsItem.header.orEmpty()),
                        views = if (getFlavorId() == 478) 0L else newsItem.viewsCount ?: 0L,
                        comments = if (getFlavorId() == 478) 0L else newsItem.commentsCount ?: 0L,
                        imageUrl = newsItem.mainPhoto?.url.orEmpty()
                    )
                }.take(countForType(widgetType))

                widgetType.createWidgetData(config, widgetNews)
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reads only the cache, synchronously, with no network call, and trims the list before
     * converting it; an empty cache gives an empty list.
     */
    override fun getCachedNewsWidgets(config: String): List<NewsDetailsWidget> {
        val json = mPreferencesFacade.getCachedNews()
        return if(json.isNotEmpty()) {
            Gson().fromJson<List<News>>(
                json,
                object : TypeToken<List<News>>() {}.type
            )
        } else {
            emptyList()
        }.take(countForConfig(config)).map { newsItem ->
            NewsDetailsWidget(
                id = newsItem.id ?: 0L,
                headline = htmlToPlainText(newsItem.header.orEmpty()),
                views = if (getFlavorId() == 478) 0L else newsItem.viewsCount ?: 0L,
                comments = if (getFlavorId() == 478) 0L else newsItem.commentsCount ?: 0L,
                imageUrl = newsItem.mainPhoto?.url.orEmpty()
            )
        }
    }

    override fun updateWidgetConfig(widgetId: Int, currentConfig: NewsWidgetConfig): Single<Boolean> {
        // Single.just takes a value that is already computed, so the save runs right away on the
        // calling thread and not on subscription.
        return Single.just(prefsStorage.saveWidgetConfig(widgetId, Gson().toJson(currentConfig)) )
    }

    /**
     * Loads the news once and builds one NewsWidgetData per stored config, each with the full
     * converted list.
     */
    override fun getWidgets(): Single<List<NewsWidgetData>> =
        loadNews().map { news ->
            val list = prefsStorage.getNewsWidgetConfig()
            // An empty config string ends the Single with DataNotFoundException before any
            // parsing.
            if(list.isEmpty()) throw DataNotFoundException("The widget list is empty")

            val map = Gson().fromJson<HashMap<String, String>>(
                list,
                object : TypeToken<HashMap<String, String>>() {}.type
            )

            // HashMap entries have no set order, so the result is not sorted by widget id.
            map.entries.map { (_, configJson) ->
                val config = Gson().fromJson(configJson, NewsWidgetConfig::class.java)
                val widgetNews = news.map { newsItem ->
                    NewsDetailsWidget(
                        id = newsItem.id ?: 0L,
                        headline = htmlToPlainText(newsItem.header.orEmpty()),
                        views = newsItem.viewsCount ?: 0L,
                        comments = newsItem.commentsCount ?: 0L,
                        imageUrl = newsItem.mainPhoto?.url.orEmpty()
                    )
                }

                NewsWidgetData(
                    config = config,
                    newsList = widgetNews
                )
            }.toList()
        }.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())

    override fun deleteWidgetConfig(id: Int): Single<Boolean> {
        // The removal runs when this method is called, on the caller's thread; subscribeOn only
        // affects delivering the result that was already computed.
        return Single.just(prefsStorage.removeWidgetConfig(id))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getFlavorId(): Int = mPreferencesFacade.getFlavorId()
}
