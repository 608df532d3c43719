/*
 * Typed empty maps, either keyed by ParamName or of any types.
 */
package unnamed

object MapUtils {
    fun emptyParams(): Map<ParamName, String> = emptyMap()

    fun <K, V> empty(): Map<K, V> = emptyMap()
}
