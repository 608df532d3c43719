/*
 * Parses a size from JSON into a Fixed or Relative variant, picked by the "type" field. parse
 * reads the type and builds the matching value through its fromJson; any other type is looked up
 * among the environment's templates. getCreator exposes parse as a function value.
 */
package unnamed

import com.yandex.div.json.ParsingException
import org.json.JSONObject

sealed class DivSize : JsonTemplate {

  open class Fixed(open val value: FixedSizeValue) : DivSize()

  open class Relative(open val value: DoubleValueTemplate) : DivSize()



    open fun value(): Any = when (this) {
            is Fixed -> value
            is Relative -> value
        }

    companion object Parser {

        private val creator = { env: ParsingEnvironment, json: JSONObject ->
            parse(env, json)
        }
        fun getCreator() = creator

        @Throws(ParsingException::class)
        fun parse(env: ParsingEnvironment, json: JSONObject): DivSize {
            val type: String = JsonTypeReader.read(json, key = "type", logger = env.logger, env = env)
            return when (type) {
                "fixed" ->
                    Fixed(FixedSizeValue.Companion.fromJson(env, json))
                "relative" ->
                    Relative(DoubleValueTemplate.Companion.fromJson(env, json))
                else -> {
                    // Other types resolve only through a SizeTemplate2 template; a missing
                    // template or one of another class raises a type-mismatch error.
                    when (val template = env.templates.find(type, json)) {
                        is SizeTemplate2 -> template.resolve(env, json)
                        else -> throw JsonParsers.typeMismatch(json,"type", type)
                    }
                }
            }
        }
    }
}
