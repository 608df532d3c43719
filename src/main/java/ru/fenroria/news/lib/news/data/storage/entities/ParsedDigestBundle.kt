package ru.fenroria.news.lib.news.data.storage.entities

import ru.fenroria.news.lib.news.data.storage.entities.details.NewsDetailsStoredObject

/**
 * A parsed digest of one rubric, as stored together by the news storage.
 */
class ParsedDigestBundle(
        val rubricName: String,
        val config: List<ConfigItemStoredObject>,
        val meta: DigestMetaStoredObject,
        val weather: WeatherStoredObject?,
        val currency: CurrencyStoredObject?,
        val traffic: TrafficStoredObject?,
        val newsList: List<NewsDetailsStoredObject>,
        val photoList: List<PhotoOfTheDayStoredObject>?,
        val videoList: List<VideoOfTheDayStoredObject>?,
        val path: List<PathStoredObject>?,
        val opinionList: List<OpinionStoredObject>?
)
