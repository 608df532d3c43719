/*
 * Analytics event named OpenUrlEvent whose parameters carry the content section's toString and the
 * page type's value.
 */
package unnamed

class OpenUrlAnalyticsEvent(private val contentType: ContentSection, private val contentName: PageType) : AnalyticsEvent {
    override val name: String = "OpenUrlEvent"

    override val params: Map<String, String>
        get() = mapOf(
            "Content Type" to contentType.toString(),
            "Content Name" to contentName.value
        )
}
