package unnamed

/**
 * An analytics event: a name and its parameters, as a backend logs them.
 */
interface AnalyticsEvent {
    val name: String
    val params: Map<String, String>
}

/**
 * A generic event. The name is the category (or the label when there is none); the other values
 * that are given become parameters.
 */
fun AnalyticsEvent(
    category: Any? = null,
    action: Any? = null,
    categoryId: Any? = null,
    currentId: Any? = null,
    sortOrder: Any? = null,
    label: String? = null
): AnalyticsEvent = object : AnalyticsEvent {
    override val name: String = (category ?: label ?: action).toString()
    override val params: Map<String, String> = listOf(
        "Action" to action,
        "Category Id" to categoryId,
        "Current Id" to currentId,
        "Sort Order" to sortOrder,
        "Label" to label
    ).filter { it.second != null }.associate { it.first to it.second.toString() }
}

fun AnalyticsEvent(eventCategory: String, eventAction: EventAction): AnalyticsEvent =
    AnalyticsEvent(category = eventCategory, action = eventAction)
