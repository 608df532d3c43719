/*
 * Flip flag plus rotation in degrees; DEFAULT means unflipped, unrotated.
 */
package unnamed

public class Orientation(val isFlipped: Boolean, val rotationDegrees: Int) {
    companion object {
        @JvmField
        val DEFAULT = Orientation(isFlipped = false, rotationDegrees = 0)
    }
}
