/*
 * An analytics event named Click, whose params carry the category's and type's enum names.
 */
package unnamed

class ClickEvent(private val category: EventCategory, private val type: EventType) : AnalyticsEvent {
    override val name: String = "Click"

    override val params: Map<String, String>
        get() = mapOf("Category" to category.name, "Type" to type.name)
}
