/*
 * Analytics event OpenNewsTitle; its one parameter, Screen Type, is the screen type's name.
 */
package unnamed

class OpenNewsTitleEvent(private val screenType: CommentsScreenType) : AnalyticsEvent {
    override val name: String = "OpenNewsTitle"

    override val params: Map<String, String>
        get() = mapOf("Screen Type" to screenType.name)
}
