/*
 * Exposes a SparseArrayCompat's values as an Iterable by wrapping it.
 */
package unnamed

import androidx.collection.SparseArrayCompat

fun <T> SparseArrayCompat<T>.asIterable(): Iterable<T> {
    return SparseArrayIterable(this)
}
