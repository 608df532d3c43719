/*
 * Parses a size from JSON into an Infinity or Fixed variant, chosen by its type field. Any other
 * type name falls back to the environment lookup below, and an unresolved name raises a parsing
 * error. creator wraps fromJson as a function value.
 */
package unnamed

import com.yandex.div.json.ParsingException
import org.json.JSONObject

sealed class Size : yj4 {
    open class Infinity(val value: p62) : Size()

    open class Fixed(val value: ns1) : Size()

    companion object {
        @Throws(ParsingException::class)
        fun fromJson(env: sc6, json: JSONObject): Size {
            val type = no4.c(json, "type", logger = env.a(), env = env) as String
            when (type) {
                "infinity" -> return Infinity(p62.a(env, json))
                "fixed" -> return Fixed(ns1.a(env, json))
            }
            // Unknown types are resolved through the templates registered in the environment.
            val template = env.b().a(type, json) as? om1
                ?: throw yc6.u(json, "type", type)
            return template.a(env, json)
        }

        val creator: (sc6, JSONObject) -> Size = { env, it -> fromJson(env, it) }
    }
}
