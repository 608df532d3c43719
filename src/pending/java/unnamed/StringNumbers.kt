/*
 * Parses a string only after NumberCheck accepts it; otherwise the result is null.
 */
package unnamed

fun String.toDoubleOrNull(): Double? {
    return try {
        if (NumberCheck.instance.isNumeric(this)) this.toDouble() else null
    } catch (e: NumberFormatException) {
        null
    }
}

fun String.toFloatOrNull(): Float? {
    return try {
        if (NumberCheck.instance.isNumeric(this)) this.toFloat() else null
    } catch (e: NumberFormatException) {
        null
    }
}
