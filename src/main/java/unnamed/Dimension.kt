/*
 * Models a size that is either unset or a positive pixel count, as a closed hierarchy, so a when
 * over Dimension needs only these two cases.
 */
package unnamed

import androidx.annotation.Px

sealed class Dimension {

    object Undefined : Dimension() {
        override fun toString(): String {
            return "Dimension.Undefined"
        }
    }

    class Pixels(@JvmField @Px val pixels: Int) : Dimension() {
        init {
            // Zero or a negative value throws IllegalArgumentException, so a Pixels instance
            // always holds at least one pixel.
            require(pixels > 0) { "px must be > 0." }
        }

        override fun toString(): String {
            return "$pixels"
        }

        override fun equals(other: Any?): Boolean {
            // Equality and hash depend only on the pixel value, so Pixels(8) equals any other
            // Pixels(8).
            return this === other || other is Pixels && this.pixels == other.pixels
        }

        override fun hashCode(): Int {
            return pixels
        }
    }

}
