package unnamed

import kotlin.math.abs

/**
 * The article text sizes offered in the settings, as a ratio of the normal size.
 */
enum class FontSize(val ratio: Float) { SMALL(0.85f), NORMAL(1.0f), LARGE(1.15f), HUGE(1.3f) }

object FontSizeConverter {
    /**
     * The offered size nearest to a ratio.
     */
    fun fromFloat(value: Float): FontSize = FontSize.values().minByOrNull { abs(it.ratio - value) }!!
}

/**
 * The chosen text size, kept under the storage's font size key by name.
 */
class FontSizeSetting(private val storage: PreferencesStorage) {

    fun current(): Float = (FontSize.values().firstOrNull { it.name == storage.getFontSize() } ?: FontSize.NORMAL).ratio

    fun update(size: FontSize) = storage.saveFontSize(size.name)
}
