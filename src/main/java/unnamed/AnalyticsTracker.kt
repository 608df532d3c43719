package unnamed

import android.content.Context
import com.yandex.metrica.AdType
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

/**
 * The app's single entry point for analytics. Each call is forwarded to every backend registered
 * with init; with none registered, calls do nothing.
 */
object AnalyticsTracker {

    private val backends = mutableListOf<Analytics>()

    fun init(context: Context, vararg analytics: Analytics) {
        analytics.forEach {
            it.init(context)
            backends.add(it)
        }
    }

    @JvmStatic
    fun track(event: AnalyticsEvent) {
        backends.forEach { it.logEvent(event) }
    }

    fun trackEvent(event: AnalyticsEvent) = track(event)

    fun logEvent(event: AnalyticsEvent) = track(event)

    fun send(event: AnalyticsEvent) = track(event)

    fun sendEvent(event: AnalyticsEvent) = track(event)

    fun trackScreen(event: AnalyticsEvent) = track(event)

    fun logScreen(event: AnalyticsEvent) = track(event)

    fun trackScreen(rubric: String, content: ContentItem) {
        backends.forEach { it.logContentView(EventParams(content, rubric = rubric)) }
    }

    fun trackShare(method: String, shareSource: ContentItem) {
        backends.forEach { it.logShare(method, shareSource) }
    }

    fun logAction(method: String, content: ContentItem) = trackShare(method, content)

    fun search(query: String, page: Int) {
        backends.forEach { it.logSearch(query, page) }
    }

    fun trackLogin(method: ContactMethod, success: Boolean) {
        backends.forEach { it.logLogin(method, success) }
    }

    fun trackRegistration(method: ContactMethod, success: Boolean) {
        backends.forEach { it.logSignUp(method, success) }
    }

    fun logError(error: Throwable, title: String, description: String) {
        backends.forEach { it.logError(error, title, description) }
    }

    /** An ad that failed to load: the SDK's error code and description. */
    fun logAdError(error: AdRequestError) = track(AnalyticsEvent(category = "AdError", action = error.code, label = error.description))

    fun trackAdError(error: AdRequestError) = logAdError(error)

    /** An ad shown: its type and the SDK's impression data. */
    fun logImpression(impressionData: ImpressionData?, adType: AdType) =
        track(AnalyticsEvent(category = "AdImpression", action = adType, label = impressionData?.rawData))

    fun trackImpression(impressionData: ImpressionData?, adType: AdType) = logImpression(impressionData, adType)

    /**
     * An event without a name can't be logged by a backend, so it is dropped.
     */
    fun isEventAllowed(event: AnalyticsEvent, context: Context?): Boolean = event.name.isNotBlank()
}
