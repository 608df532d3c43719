/*
 * Deserializes a sealed background type from JSON, choosing the variant by its "type" string.
 * "shape_drawable" is built directly as ShapeBackground from ql2.d.a; any other type goes through
 * env.b().a, and only a result that is an sq1 is used, otherwise the error from yc6.u is thrown.
 */
package unnamed

import com.yandex.div.json.ParsingException
import org.json.JSONObject

sealed class DivBackground2 : yj4 {

    open class ShapeBackground(val value: ql2) : DivBackground2()

    companion object {
        @Throws(ParsingException::class)
        fun deserialize(env: sc6, json: JSONObject): DivBackground2 {
            val type: String = json.c("type", logger = env.a(), env = env)
            when (type) {
                "shape_drawable" -> {
                    return ShapeBackground(ql2.d.a(env, json))
                }
            }
            val template = env.b().a(type, json)
            val cast = template as? sq1

            if (cast != null) {
                return cast.a(env, json)
            }
            throw yc6.u(json, "type", type)
        }

        val creator = { env: sc6, it: JSONObject -> deserialize(env, it) }
    }
}
