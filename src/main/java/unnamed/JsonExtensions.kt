/*
 * Reads a JSON key, turning both an absent key and JSONObject.NULL into Kotlin null.
 */
package unnamed

import org.json.JSONObject

fun JSONObject.optValueOrNull(key: String): Any? {
    val value = opt(key)
    if (value == JSONObject.NULL) {
        return null
    }
    return value
}
