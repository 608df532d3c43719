/*
 * An event named Action whose two parameters are the names of its source and action.
 */
package unnamed

class ActionEvent(private val source: AnalyticsSource, private val action: EventAction) : AnalyticsEvent {
    override val name: String = "Action"

    override val params: Map<String, String>
        get() = mapOf("Source" to source.name, "Action" to action.name)
}
