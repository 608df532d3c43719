/*
 * Extends qb7 with take, which returns a qb7 for a count n.
 */
package unnamed

interface LimitedFlow<out T> : qb7<T> {
    fun take(n: Int): qb7<T>
}
