/*
 * An analytics event named FeedbackSent that carries no parameters.
 */
package unnamed

class FeedbackSentEvent : AnalyticsEvent {
    override val name: String = "FeedbackSent"

    override val params: Map<String, String>
        get() = emptyMap()
}
