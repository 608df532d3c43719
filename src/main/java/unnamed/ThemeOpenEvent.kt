/*
 * Analytics event ThemeOpen, reporting the comments screen type's enum name as Screen Type.
 */
package unnamed

class ThemeOpenEvent(private val screenType: CommentsScreenType) : AnalyticsEvent {
    override val name: String = "ThemeOpen"

    override val params: Map<String, String>
        get() = mapOf("Screen Type" to screenType.name)
}
