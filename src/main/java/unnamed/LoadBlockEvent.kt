/*
 * Analytics event sent by LogActivityInteractor when a block comes into view.
 */
package unnamed

class LoadBlockEvent(private val blockId: String) : AnalyticsEvent {
    override val name: String = "LoadBlock"

    override val params: Map<String, String>
        get() = mapOf("Block Id" to blockId)
}
