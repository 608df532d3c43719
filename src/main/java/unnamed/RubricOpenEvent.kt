/*
 * Analytics event "RubricOpen" carrying the comments screen type's name.
 */
package unnamed

class RubricOpenEvent(private val screenType: CommentsScreenType) : AnalyticsEvent {
    override val name: String = "RubricOpen"

    override val params: Map<String, String>
        get() = mapOf("Screen Type" to screenType.name)
}
