/*
 * Holds how slider text is drawn: pixel font size and offsets, a typeface and a color int, with
 * hand-written value equality.
 */
package unnamed

import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.Px

class SliderTextStyle(
    @Px val fontSize: Float,
    val fontWeight: Typeface,
    @Px val offsetX: Float,
    @Px val offsetY: Float,
    @ColorInt val textColor: Int
) {
    /**
     * Equal only when all five fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SliderTextStyle) return false

        if (fontSize != other.fontSize) return false
        if (fontWeight != other.fontWeight) return false
        if (offsetX != other.offsetX) return false
        if (offsetY != other.offsetY) return false
        if (textColor != other.textColor) return false

        return true
    }

    /**
     * Folds the five fields that equals compares with the multiply-by-31 scheme, so equal styles
     * get equal hashes; the Int color is added directly.
     */
    override fun hashCode(): Int {
        var result = fontSize.hashCode()
        result = 31 * result + fontWeight.hashCode()
        result = 31 * result + offsetX.hashCode()
        result = 31 * result + offsetY.hashCode()
        result = 31 * result + textColor
        return result
    }

    override fun toString(): String {
        return "SliderTextStyle(fontSize=$fontSize, fontWeight=$fontWeight, offsetX=$offsetX, offsetY=$offsetY, textColor=$textColor)"
    }
}
