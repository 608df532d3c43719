/*
 * Models a div shape as one of two variants, each wrapping the template for its own JSON type.
 * resolve turns a variant into a ShapeTemplate by resolving the wrapped value against an
 * environment and its data. parse reads the "type" field; when the environment holds a Shape
 * template under that name, it switches to that template's own type name and passes the template's
 * value as the parent of the new variant.
 */
package unnamed

import com.yandex.div.json.ParsingException
import org.json.JSONObject

sealed class Shape: JsonEntity, Scale<ShapeTemplate> {
    open class RoundedRectangle(open val value: RoundedRectangleTemplate): Shape()
    open class Circle(open val value: CircleTemplate): Shape()

    fun typeName(): String {
        return when (this) {
            is RoundedRectangle -> "rounded_rectangle"
            is Circle -> "circle"
        }
    }

    fun value(): Any {
        return when (this) {
            is RoundedRectangle -> value
            is Circle -> value
        }
    }

    override fun resolve(env: ParsingEnvironment, data: JSONObject): ShapeTemplate {
        return when (this) {
            is RoundedRectangle -> ShapeTemplate.RoundedRectangle(value.resolve(env, data))
            is Circle -> ShapeTemplate.Circle(value.resolve(env, data))
        }
    }

    companion object {
        
        /**
         * Parsing through CREATOR goes via ShapeCreator, so it never treats the JSON as top-level.
         */
        val CREATOR: (ParsingEnvironment, JSONObject) -> Shape = ShapeCreator

        @Throws(ParsingException::class)
        fun parse(env: ParsingEnvironment, topLevel: Boolean = false, json: JSONObject): Shape {
            val logger = env.getLogger()

            val type = json.read("type", logger = logger, env = env) as String

            val template = env.templates.get(type) as? Shape
            var s = type
            if (template != null) {
                s = template.typeName()
            }

            // For example, a "type" of "my_circle" registered as a Circle template gives s =
            // "circle" and builds a CircleTemplate over that parent; with no registered template s
            // keeps the raw value, and any unknown name throws invalidValue.
            return when (s) {
                "rounded_rectangle" -> Shape.RoundedRectangle(RoundedRectangleTemplate(
                    env,
                    template?.value() as RoundedRectangleTemplate?,
                topLevel,
                json
                ))
                "circle" -> Shape.Circle(CircleTemplate(
                    env,
                    template?.value() as CircleTemplate?,
                topLevel,
                json
                ))
                else -> throw JsonParsers.invalidValue(json, "type", s)
            }
        }
    }
}
