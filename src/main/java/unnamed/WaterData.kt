package unnamed

/**
 * A body of water near a city: its temperature, level and wave heights.
 */
data class WaterData(
    val title: String = "",
    val temperature: Int = 0,
    val level: Int = 0,
    val waveHeightMax: Double = 0.0,
    val waveHeightMin: Double = 0.0
)
