/*
 * Picks one of two transition template kinds, set or change_bounds, from JSON and later resolves
 * it into the matching Transition. parse reads "type" and first looks it up among the stored
 * templates in the environment. A stored TransitionTemplate under that name fixes the kind and
 * becomes the parent of the new inner template. Otherwise the type must be a kind name itself.
 * resolve hands off to the wrapped template and wraps its result in the same kind.
 */
package unnamed

import com.yandex.div.json.ParsingException
import org.json.JSONObject

sealed class TransitionTemplate : JsonTemplate, JsonTemplateResolver<Transition> {
    open class Set(open val value: SetTemplate) : TransitionTemplate()
    open class ChangeBounds(open val value: ChangeBoundsTemplate) : TransitionTemplate()

    /**
     * These names are the values parse matches against.
     */
    open fun getTypeName(): String = when(this){ is Set -> "set"
        is ChangeBounds -> "change_bounds" }

    open fun value(): Any = when(this) { is Set -> value
        is ChangeBounds -> value }

    override fun resolve(env: ParsingEnvironment, data: JSONObject): Transition {
        return when (this) {
            is Set -> Transition.Set(
                value = value.resolve(env, data)
            )
            is ChangeBounds -> Transition.ChangeBounds(
                value = value.resolve(env, data)
            )
        }
    }

    companion object {
        /**
         * Always parses as not top level.
         */
        val CREATOR = { env: ParsingEnvironment, json: JSONObject -> parse(env, false, json) }

        @Throws(ParsingException::class)
        fun parse(env: ParsingEnvironment, topLevel: Boolean = false, json: JSONObject): TransitionTemplate {
            val logger = env.logger
            var fromStable: TransitionTemplate? = null
            // The read throws if "type" is missing or not a string.
            var key = read<String>(json, "type", logger = logger, env = env)
            val template = env.templates[key]
            if (template is TransitionTemplate){
                fromStable = template
            }
            // a stored template decides the type it is parsed as
            key = fromStable?.getTypeName() ?: key
            // With "type": "fade" stored as a Set template, key becomes "set" and the stored
            // SetTemplate is the parent. A bare "set" gets a null parent. Any other unmatched key
            // throws a type mismatch.
            return when (key) {
                "set" -> Set(
                    value = SetTemplate(env, (fromStable)?.value() as SetTemplate?, topLevel, json)
                )
                "change_bounds" -> ChangeBounds(
                    value = ChangeBoundsTemplate(env, (fromStable)?.value() as ChangeBoundsTemplate?, topLevel, json)
                )
                else -> throw typeMismatch(json, "type", key)
            }
        }
    }
}
