/*
 * Analytics event "RubricOpened", also carrying the comments screen type's name.
 */
package unnamed

class RubricOpenedEvent(private val screenType: CommentsScreenType) : AnalyticsEvent {
    override val name: String = "RubricOpened"

    override val params: Map<String, String>
        get() = mapOf("Screen Type" to screenType.name)
}
