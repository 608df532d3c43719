/*
 * Analytics event named TabBar whose one parameter maps ButtonClick to the given label.
 */
package unnamed

class TabBarButtonEvent(private val label: String) : AnalyticsEvent {

    private val action = "ButtonClick"

    override val name: String = "TabBar"

    override val params: Map<String, String>
        get() = mapOf(action to label)
}
