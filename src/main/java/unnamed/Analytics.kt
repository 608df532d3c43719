/*
 * Lists the calls each backend must answer: setup, the user id, and logs of shares, sign-ups,
 * logins, content views, events, errors and searches. AnalyticsTracker calls init before it
 * registers a backend.
 */
package unnamed

import android.content.Context

/**
 * An analytics backend. AnalyticsTracker forwards to every backend registered with it.
 */
interface Analytics {

    fun init(context: Context)

    fun setUserId(userId: String)

    fun logShare(method: String, contentName: ContentItem)

    fun logSignUp(method: ContactMethod, success: Boolean)

    fun logLogin(method: ContactMethod, success: Boolean)

    fun logContentView(params: EventParams)

    fun logEvent(event: AnalyticsEvent)

    fun logError(error: Throwable, title: String, description: String)

    fun logSearch(query: String, page: Int)
}
