/*
 * Sends app analytics to Flurry through FlurryAgent. init must run first: it reads the API key
 * from the application's CoreApp config and builds the agent. The other methods then log named
 * events with string-valued parameter maps. The share, sign-up, login, search and content-view
 * methods log directly, while logEvent forwards a generic event only when
 * AnalyticsTracker.isEventAllowed approves it.
 */
package unnamed

import android.content.Context
import android.util.Log

import com.flurry.android.FlurryAgent

import ru.fenroria.news.lib.core.CoreApp

class FlurryAnalytics : Analytics {

    private var context: Context? = null


    override fun setUserId(userId: String) {
        FlurryAgent.setUserId(userId)
    }

    override fun init(context: Context) {
        // Casts applicationContext to CoreApp, so an application class of any other type makes
        // init throw ClassCastException.
        val flurryApiKey = (context.applicationContext as CoreApp).appConfig.flurryApiKey
        // Enables verbose logging and uncaught-exception capture, with a session-continuation
        // window of 10000 ms.
        FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000L)
                .withLogLevel(Log.VERBOSE)
                .build(context, flurryApiKey)
    }

    override fun logShare(method: String, contentName: ContentItem) {
        FlurryAgent.logEvent("Share", mapOf(
                "Method" to method,
                "Content name" to contentName.name
        ))
    }

    override fun logSignUp(method: ContactMethod, success: Boolean) {
        // The method and the boolean are sent through toString because every parameter value in
        // these maps is a String.
        FlurryAgent.logEvent("Sign Up", mapOf(
                "Method" to method.toString(),
                "Success" to success.toString()
        ))
    }

    override fun logLogin(method: ContactMethod, success: Boolean) {
        FlurryAgent.logEvent("Login", mapOf(
                "Method" to method.toString(),
                "Success" to success.toString()
        ))
    }

    override fun logContentView(params: EventParams) {
        FlurryAgent.logEvent("Content View", buildEventParams(params) )
    }

    override fun logEvent(event: AnalyticsEvent) {
        if (AnalyticsTracker.isEventAllowed(event, context)) {
            FlurryAgent.logEvent(event.name, event.params)
        }
    }

    /**
     * Content name and content type are always included. Each optional field is added only when it
     * is set, meaning non-empty for strings and non-zero for page. For example, an empty rubric
     * and page 0 yield just the two base keys, while page 3 adds "Page" to "3".
     */
    private fun buildEventParams(params: EventParams): MutableMap<String, String>  {
        return mutableMapOf(
                "Content Name" to params.content.name,
                "Content Type" to params.contentType.toString())
                .apply {
                    if (params.rubric.isNotEmpty()) {
                        put("Rubric", params.rubric)
                    }

                    if (params.digestRubric.isNotEmpty()) {
                        put("Digest Rubric", params.digestRubric)
                    }

                    if (params.theme.isNotEmpty()) {
                        put("Theme", params.theme)
                    }

                    if (params.page != 0) {
                        put("Page", params.page.toString())
                    }

                    if (params.weatherCity.isNotEmpty()) {
                        put("Weather City", params.weatherCity)
                    }

                    if (params.exchangeCurrency.isNotEmpty()) {
                        put("Exchange Currency", params.exchangeCurrency)
                    }
                }
    }

    override fun logError(error: Throwable, title: String, description: String) {}


    override fun logSearch(query: String, page: Int) {
        FlurryAgent.logEvent("Search", mapOf(
                "Query" to query,
                "Page" to page.toString()
        ))
    }
}
