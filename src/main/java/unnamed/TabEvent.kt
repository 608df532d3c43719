/*
 * Analytics event Tab, carrying the tab's enum name under the key Tab.
 */
package unnamed

class TabEvent(private val tab: Tab) : AnalyticsEvent {
    override val name: String = "Tab"

    override val params: Map<String, String>
        get() = mapOf("Tab" to tab.name)
}
