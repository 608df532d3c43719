/*
 * Infix builder pairing a receiver with a value, as in a to b.
 */
package unnamed

public inline infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
