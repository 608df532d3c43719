/*
 * Singleton sequence with no elements; take returns the same object.
 */
package unnamed

object EmptySequence : Sequence<Nothing>, LimitedFlow {
    override fun iterator(): Iterator<Nothing> = EmptyIterator
    override fun take(n: Int) = EmptySequence
}
