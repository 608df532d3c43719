/*
 * Analytics event OpenNews; its one parameter, Screen Type, is the screen type's name.
 */
package unnamed

class OpenNewsEvent(private val screenType: CommentsScreenType) : AnalyticsEvent {
    override val name: String = "OpenNews"

    override val params: Map<String, String>
        get() = mapOf("Screen Type" to screenType.name)
}
