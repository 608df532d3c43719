/*
 * Analytics event OpenSource, with the source's enum name as Source.
 */
package unnamed

class OpenSourceEvent(private val source: OpenSource) : AnalyticsEvent {
    override val name: String = "OpenSource"

    override val params: Map<String, String>
        get() = mapOf("Source" to source.name)
}
