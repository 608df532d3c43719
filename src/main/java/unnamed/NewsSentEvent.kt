/*
 * An analytics event named NewsSent that carries no parameters.
 */
package unnamed

class NewsSentEvent : AnalyticsEvent {
    override val name: String = "NewsSent"

    override val params: Map<String, String>
        get() = emptyMap()
}
