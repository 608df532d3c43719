/*
 * Copies a collection into an array as Collection.toArray does, sizing from the reported size but
 * trusting the iterator: both functions grow the array by about half when more elements arrive and
 * trim it when fewer do.
 */
package unnamed

import java.util.Arrays

private val EMPTY_ARRAY = arrayOf<Any?>()

public fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        // A non-zero size with an exhausted iterator still returns the shared empty array.
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) return result
                    // the collection had more elements than its size reported: grow by about half
                    var newSize = (i * 3 + 1) ushr 1
                    // For i = 10, (31 ushr 1) gives 15; once i*3+1 overflows, newSize is not above
                    // i and the cap is used instead.
                    if (newSize <= i) {
                        newSize = 2147483645
                        if (i >= 2147483645) throw OutOfMemoryError()
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Fewer elements than reported: size 5 with 3 elements returns a copy of
                    // length 3.
                    return Arrays.copyOf(result, i)
                }
            }
        }
    }
    return EMPTY_ARRAY
}

@Suppress("UNCHECKED_CAST")
public fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        // A null first slot signals that no elements were copied.
        if (array.size > 0) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    var result = if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // the collection had more elements than its size reported: grow by about half
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                newSize = 2147483645
                if (i >= 2147483645) throw OutOfMemoryError()
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            if (result === array) {
                // the given array was big enough: mark the end with null
                array[i] = null
                return array
            }
            return Arrays.copyOf(result, i)
        }
    }
}
