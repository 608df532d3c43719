package unnamed

/**
 * Converts color channel to floating-point fraction between 0 and 1.
 *
 * @throws IllegalArgumentException if value is outside of 0..255 bounds.
 */
fun Int.channelToFraction(): Double = channelToFractionChecked()

/**
 * Converts floating-point fraction between 0 and 1 to color channel.
 *
 * The absolute maximum of rounding error is 0.5.
 *
 * @throws IllegalArgumentException if value is outside of 0..1 bounds.
 */
fun Double.fractionToChannel(): Int = fractionToChannelChecked()

private fun Int.channelToFractionChecked(): Double {
    require(this in 0..0xFF) { "Value out of channel range 0..255" }
    // 255 maps to 1.0, and 128 maps to about 0.502.
    return toDouble() / 0xFF
}

private fun Double.fractionToChannelChecked(): Int {
    if (this < 0.0 || this > 1.0) {
        throw IllegalArgumentException()
    }
    // Adding 0.5 before truncating rounds to the nearest value, so 0.5 maps to 128.
    return (this * 0xFF + 0.5).toInt()
}
