/*
 * Returns the larger value; when the two are equal, returns the first.
 */
package unnamed

internal open class ComparableUtils : BaseUtils() {
    companion object {
        @JvmStatic
        fun <T: Comparable<T>> max(a: T, b: T): T {
            return if (a < b) b else a
        }
    }
}
