/*
 * Template for a ratio that may take fields from a parent template. The constructor reads "ratio"
 * from JSON as a double, checks it with ratioValidator, and hands the parent's field and topLevel
 * to the field parser. resolve turns that field into a concrete expression against runtime data
 * and wraps it in RatioData. When the field must be read from the data, ratioReader parses it
 * under ratioChecker.
 */
package unnamed

import org.json.JSONObject

open class RatioTemplate(
    env: ParsingEnvironment,
    parent: RatioTemplate? = null,
    topLevel: Boolean = false,
    json: JSONObject
) : JsonTemplate, JsonTemplateParser<RatioData> {

    /**
     * Built during construction, so the companion validators must be ready before any instance is
     * made.
     */
    @JvmField
    val ratio: ExpressionField<Expression<Double>> =
        TemplateFieldParser.readFieldWithExpression(
            json,
            "ratio",
            topLevel,
            parent?.ratio,
            DoubleConverter.numberToDouble(),
            ratioValidator,
            env.logger,
            env,
            TypeHelpers.TYPE_HELPER_DOUBLE
        )

    override fun resolve(env: ParsingEnvironment, data: JSONObject): RatioData {
        // "ratio" names both the field and the key ratioReader reads from data.
        val ratioValue = ExpressionResolver.resolve(ratio, env, "ratio", data, ratioReader)

        return RatioData(ratioValue)
    }

    companion object {
        /**
         * Accepts only values strictly above zero: 1.5 passes, while 0.0, -2.0 and NaN fail.
         */
        private val ratioValidator: Validator<Double> =
            Validator { Double -> isPositiveRatio(Double) }
        private val ratioChecker: Validator<Double> =
            Validator { d -> isPositiveRatioAlt(d) }
        /**
         * Used by resolve, and validates with ratioChecker rather than ratioValidator.
         */
        private val ratioReader: (String, JSONObject, ParsingEnvironment) -> Expression<Double> =
            { key, json, env ->
                JsonFieldParser.readExpression(
                    json,
                    key,
                    DoubleConverter.numberToDouble(),
                    ratioChecker,
                    env.logger,
                    env,
                    TypeHelpers.TYPE_HELPER_DOUBLE
                )
            }
        /**
         * Builds a template with no parent and topLevel false.
         */
        val creator: (ParsingEnvironment, JSONObject) -> RatioTemplate =
            { env, it -> RatioTemplate(env, json = it) }

        private fun isPositiveRatio(d: Double): Boolean {
            return d > 0.0
        }

        private fun isPositiveRatioAlt(d: Double): Boolean {
            return d > 0.0
        }
    }
}
