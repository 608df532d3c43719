/*
 * Wraps a private mutable map from string keys to nullable values.
 */
package unnamed

class ParameterStore {

    private val parameters = mutableMapOf<String, Any?>()
}
