package unnamed

/**
 * Reports that a news item was read, with the longread URL when the item has one.
 */
object NewsReadTracker {

    fun trackRead(newsId: String, longreadUrl: String?) {
        AnalyticsTracker.track(AnalyticsEvent(category = "NewsRead", currentId = newsId, label = longreadUrl))
    }
}
