/*
 * Reads a string pair by position: divId is first, stateId is second.
 */
package unnamed

fun Pair<String, String>.divId() = first

fun Pair<String, String>.stateId() = second
