/*
 * Parses a radius definition from JSON into an expression field for "radius". The parent
 * template's field is handed to the parser when a parent is given. resolve later evaluates that
 * field against concrete data and wraps the result in a Radius.
 */
package unnamed

import org.json.JSONObject

open class RadiusTemplate(  env: ParsingEnvironment, parent: RadiusTemplate? = null, topLevel: Boolean = false, json: JSONObject)
: JsonTemplate, JsonTemplateResolver<Radius> {
    /**
     * The JSON number is read as an integer expression and checked by RADIUS_VALIDATOR.
     */
    @JvmField
    val radius: ExpressionField<Expression<Long>> =
        JsonFieldParser.readFieldWithExpression(
            json, "radius", topLevel, parent?.radius,
            NUMBER_TO_INT, RADIUS_VALIDATOR, env.logger, env,
            TYPE_HELPER_INT)

    /**
     * Resolution passes READ_RADIUS_EXPRESSION, which applies the same non-negative check to the
     * value read from data.
     */
    override fun resolve(env: ParsingEnvironment, data: JSONObject): Radius {
        return Radius(
            radius = radius.resolve(env, "radius", data, READ_RADIUS_EXPRESSION))
    }

    companion object {
        /**
         * Accepts zero and above, so a radius of -1 fails validation.
         */
        private val RADIUS_VALIDATOR = ValueValidator<Long> { value: Long -> value >= 0 }
        private val READ_VALIDATOR = ValueValidator<Long> { value: Long -> value >= 0 }
        private val READ_RADIUS_EXPRESSION = { key: String, json: JSONObject, env: ParsingEnvironment ->
            JsonReader.readExpression<Long>(json, key, NUMBER_TO_INT, READ_VALIDATOR, env.logger, env, TYPE_HELPER_INT)
        }

        private val READ_STRING = { key: String, json: JSONObject, env: ParsingEnvironment ->
            JsonReader.read<String>(json, key, env.logger, env)
        }

        private val CREATOR = { env: ParsingEnvironment, json: JSONObject -> RadiusTemplate(env, json = json) }
    }
}
