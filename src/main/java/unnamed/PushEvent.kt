/*
 * Analytics event "Push", carrying the push type's name and the news id.
 */
package unnamed

class PushEvent(private val type: PushType, private val newsId: Long) : AnalyticsEvent {
    override val name: String = "Push"

    override val params: Map<String, String>
        get() = mapOf("Type" to type.name, "News Id" to newsId.toString())
}
