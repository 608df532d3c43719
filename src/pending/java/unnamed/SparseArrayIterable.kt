/*
 * Makes a SparseArrayCompat usable as an Iterable by handing iteration to SparseArrayIterator.
 */
package unnamed

import androidx.collection.SparseArrayCompat

class SparseArrayIterable<T>(private val array: SparseArrayCompat<T>) : Iterable<T> {
    override fun iterator(): Iterator<T> {
        return SparseArrayIterator(array)
    }
}
