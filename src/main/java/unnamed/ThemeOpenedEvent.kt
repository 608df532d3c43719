/*
 * Analytics event ThemeOpened, reporting the comments screen type's enum name as Screen Type.
 */
package unnamed

class ThemeOpenedEvent(private val screenType: CommentsScreenType) : AnalyticsEvent {
    override val name: String = "ThemeOpened"

    override val params: Map<String, String>
        get() = mapOf("Screen Type" to screenType.name)
}
