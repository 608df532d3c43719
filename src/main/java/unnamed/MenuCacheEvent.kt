/*
 * Analytics event "MenuCache" carrying a screen type's enum name and a position, as strings.
 */
package unnamed

class MenuCacheEvent(name: CommentsScreenType, position: Int) : AnalyticsEvent {
    override val name: String = "MenuCache"

    override val params: Map<String, String> = mapOf("Block" to name.name, "Position" to position.toString())
}
