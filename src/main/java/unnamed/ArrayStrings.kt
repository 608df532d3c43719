/*
 * Null-safe extensions render unsigned arrays as bracketed, comma-separated lists, such as "[1,
 * 2]", and return the text "null" for a null receiver.
 */
package unnamed

fun UByteArray?.byteArrayToString(): String = this?.joinToString(prefix = "[", postfix = "]", separator = ", ") ?: "null"

fun UIntArray?.intArrayToString(): String = this?.joinToString(prefix = "[", postfix = "]", separator = ", ") ?: "null"

fun UShortArray?.shortArrayToString(): String = this?.joinToString(prefix = "[", postfix = "]", separator = ", ") ?: "null"

fun ULongArray?.longArrayToString(): String = this?.joinToString(prefix = "[", postfix = "]", separator = ", ") ?: "null"
