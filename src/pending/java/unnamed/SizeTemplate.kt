/*
 * Parses a size template from JSON into one of two variants, percentage or fixed, chosen by the
 * "type" field, and later resolves it against data into the matching SizeDefinition. The type may
 * instead name a template registered in the environment; that template's variant and inner
 * template then seed the new one.
 */
package unnamed

import org.json.JSONObject

sealed class SizeTemplate : JsonTemplate, JsonTemplateResolver<SizeDefinition> {

    companion object Parser {
        private val creator: (ParsingEnvironment, JSONObject) -> SizeTemplate = { env, it ->
            Parser.parse(env, json = it)
        }

        fun getCreator(): (ParsingEnvironment, JSONObject) -> SizeTemplate {
            return creator
        }

        fun parse(
            env: ParsingEnvironment, topLevel: Boolean = false, json: JSONObject): SizeTemplate {
            val logger = env.getLogger()

            val candidate = JsonTypeReader.read<String>(json, "type", null, logger, env)
            // If "type" names a stored SizeTemplate, its variant name replaces the raw string and
            // its inner template is passed below as the parent, e.g. a stored fixed template makes
            // parsed "fixed".
            val template = env.getTemplates().get(candidate)
            val parsed = if (template is SizeTemplate) template.getTypeName() else candidate

            // Any type other than the two variant names, including a name that points to a
            // non-size template, ends by throwing the result of JsonParsers.typeMismatch.
            return when (parsed) {
                "percentage" -> PercentageSize(
                    PercentageSizeTemplate(env, (template as? SizeTemplate)?.getTemplate() as PercentageSizeTemplate?, topLevel, json)
                )
                "fixed" -> FixedSize(
                    FixedSizeTemplate(env, (template as? SizeTemplate)?.getTemplate() as FixedSizeTemplate?, topLevel, json)
                )
                else -> throw JsonParsers.typeMismatch(json, "type", parsed)
            }
        }
    }

    fun getTypeName(): String {
        return when (this) {
            is PercentageSize -> "percentage"
            is FixedSize -> "fixed"
        }
    }

    open class PercentageSize(open val value: PercentageSizeTemplate) : SizeTemplate()

    open class FixedSize(open val value: FixedSizeTemplate) : SizeTemplate()

    override fun resolve(env: ParsingEnvironment, data: JSONObject): SizeDefinition {
        return when (this) {
            is PercentageSize -> SizeDefinition.Percentage(value.resolve(env, data))
            is FixedSize -> SizeDefinition.Fixed(value.resolve(env, data))
        }
    }

    fun getTemplate(): Any {
        return when (this) {
            is PercentageSize -> value
            is FixedSize -> value
        }
    }
}
