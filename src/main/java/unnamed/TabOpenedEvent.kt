/*
 * Analytics event TabOpened, carrying the TabType's name under the key Type.
 */
package unnamed

class TabOpenedEvent(private val type: TabType) : AnalyticsEvent {
    override val name: String = "TabOpened"

    override val params: Map<String, String>
        get() = mapOf("Type" to type.name)
}
