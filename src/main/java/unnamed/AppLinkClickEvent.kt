/*
 * An "AppLinkClick" analytics event whose only parameter, "Label", is the given label.
 */
package unnamed

class AppLinkClickEvent(private val label: String) : AnalyticsEvent {
    override val name: String = "AppLinkClick"

    override val params: Map<String, String>
        get() = mapOf("Label" to label)
}
