package ru.fenroria.news.lib.weather.presentation.appwidget.model

import java.io.Serializable

/**
 * One news item as a news widget shows it: headline, counters and photo url (with its "##" size placeholder).
 * Serializable, so a list of them travels in the 4x3 widget's service intent.
 */
class NewsDetailsWidget(
    val id: Long,
    headline: String,
    views: Long,
    comments: Long,
    val imageUrl: String
) : Serializable {
    val title: String = headline
    val viewsCount: Long = views
    val commentsCount: Long = comments
}
