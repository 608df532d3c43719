/*
 * Models a background template parsed from JSON, with one variant, Solid, which wraps a
 * SolidTemplate; resolve turns it into the matching DivBackgroundEntity using the parsing
 * environment and data. parse reads the "type" field and lets a template registered under that
 * name supply both the real type and a parent SolidTemplate. Any type other than "solid" makes it
 * throw.
 */
package unnamed

import com.yandex.div.json.ParsingException
import org.json.JSONObject

sealed class DivBackground : JsonSerializable, JsonTemplate<DivBackgroundEntity> {

    open class Solid(open val value: SolidTemplate) : DivBackground()

    override fun resolve(env: ParsingEnvironment, data: JSONObject): DivBackgroundEntity = when(this) {
        is Solid -> DivBackgroundEntity.Solid(value = value.resolve(env, data))
    }

    open fun getTypeName(): String? = when(this) {
        is Solid -> "solid"
    }
    open fun getPayload(): Any = when(this) {
        is Solid -> value
    }

    companion object Parser {
        @Throws(ParsingException::class)
        fun parse(
            env: ParsingEnvironment,
            topLevel: Boolean = false,
            json: JSONObject
        ): DivBackground {
            val logger = env.logger
            val type: String = JsonTypeReader.read(json, "type", logger = logger, env = env)
            // A template registered under this type name may override the type
            val parent = env.templates[type] as? DivBackground
            val parentTypeName: String? = parent?.getTypeName()
            // For example, a type naming a registered Solid template becomes "solid", while an
            // unregistered type is used as read.
            val normalizedType: String = parentTypeName ?: type
            return when (normalizedType) {
                "solid" -> DivBackground.Solid(SolidTemplate(env, parent?.getPayload() as SolidTemplate?, topLevel, json))
                else -> throw JsonParsers.unsupportedType(json, "type", normalizedType)
            }
        }

        val CREATOR: (ParsingEnvironment, JSONObject) -> DivBackground = { env, it -> parse(env, json = it) }
    }
}
