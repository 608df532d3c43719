/*
 * Predicate over items of T whose filter state clear resets.
 */
package unnamed

interface ItemFilter<T> {

    fun accept(item: T): Boolean

    fun clear()
}
