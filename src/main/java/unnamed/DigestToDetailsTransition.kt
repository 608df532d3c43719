/*
 * An analytics event whose params give deviceType and alignment by their enum names and pass
 * position through unchanged.
 */
package unnamed

internal class DigestToDetailsTransition(
    private val deviceType: DeviceType,
    private val alignment: Alignment,
    private val position: String
) : AnalyticsEvent {
    override val name: String = "DigestToDetailsTransition"

    override val params: Map<String, String>
        get() = mapOf(
            "Device Type" to deviceType.name,
            "Alignment" to alignment.name,
            "Position" to position
        )
}
