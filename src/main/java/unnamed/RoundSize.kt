package unnamed

import kotlin.math.roundToInt

/** A scaled text size in whole pixels. */
fun roundSize(size: Float): Int = size.roundToInt()
