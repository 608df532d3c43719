/*
 * Sign and rounding helpers; each rounding function rejects NaN with IllegalArgumentException and
 * otherwise uses Math.round, which rounds halves up, so -2.5 gives -2.
 */
package unnamed

public inline fun Long.sign(): Int = when {
    this < 0L -> -1
    this > 0L -> 1
    else -> 0
}
public inline fun Double.roundToInt(): Int {
    if (this.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return when {
        // Clamping first keeps the Long from Math.round within Int range, so 3e9 gives
        // Int.MAX_VALUE.
        this > Int.MAX_VALUE -> Int.MAX_VALUE
        this < Int.MIN_VALUE -> Int.MIN_VALUE
        else -> Math.round(this).toInt()
    }
}
public inline fun Float.roundToInt(): Int {
    if (this.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return Math.round(this)
}
public inline fun Double.roundToLong(): Long {
    if (this.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return Math.round(this)
}
public inline fun Float.roundToLong(): Long = this.toDouble().roundToLong()
