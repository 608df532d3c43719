/*
 * Analytics event named ListItem carrying the comments screen type's enum name and a position,
 * both as strings.
 */
package unnamed

class ListItemEvent(private val commentsScreenType: CommentsScreenType, private val position: Int) : AnalyticsEvent {
    override val name: String = "ListItem"

    override val params: Map<String, String>
        get() = mapOf("Screen Type" to commentsScreenType.name, "Position" to position.toString())
}
