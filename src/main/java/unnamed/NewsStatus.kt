package unnamed

import ru.fenroria.news.lib.news.data.storage.entities.CurrencyStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.TrafficStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.WeatherStoredObject

/**
 * The digest header's stored widgets: weather, currency and traffic; each is null until a digest brought it.
 */
class NewsStatus(
        val weather: WeatherStoredObject?,
        val currency: CurrencyStoredObject?,
        val traffic: TrafficStoredObject?
)

fun toNewsStatus(weather: WeatherStoredObject?, currency: CurrencyStoredObject?, traffic: TrafficStoredObject?) =
        NewsStatus(weather, currency, traffic)
