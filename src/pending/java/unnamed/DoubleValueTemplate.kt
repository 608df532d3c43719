/*
 * Holds a double expression read from the "value" key of a JSON object. fromJson parses it with a
 * number-to-double converter and the environment's logger, and the private CREATOR lambda only
 * delegates to fromJson.
 */
package unnamed

import org.json.JSONObject

open class DoubleValueTemplate(
    @JvmField
    val value: Expression<Double>
) : JsonTemplate {

    companion object {
        private val CREATOR: (ParsingEnvironment, JSONObject) -> DoubleValueTemplate =
            { env, it -> fromJson(env, it) }

        fun fromJson(env: ParsingEnvironment, json: JSONObject): DoubleValueTemplate {
            val logger = env.logger
            // No validator is passed, so any number is accepted as the value.
            val value: Expression<Double> =
                JsonFieldParser.readExpression(
                    json, "value",
                    DoubleConverter.numberToDouble(), logger, env, TypeHelpers.TYPE_HELPER_DOUBLE
                )
            return DoubleValueTemplate(value)
        }
    }
}
