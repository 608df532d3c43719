/*
 * Builds a template from JSON that holds a size unit expression and a numeric value expression.
 * fromJson reads the "unit" key as an optional expression and falls back to a DP constant. It
 * reads the "value" key with readExpression, converting it through TO_DOUBLE. PARSER exposes
 * fromJson as a plain function.
 */
package unnamed

import org.json.JSONObject

open class UnitValueTemplate(
    @JvmField val unit: Expression<SizeUnit>,
    @JvmField val value: Expression<Double>) : JsonTemplate {
    companion object {
        private val DEFAULT_UNIT = Expression.constant(SizeUnit.DP)
        /**
         * Accepts only SizeUnit instances and lists every SizeUnit value as the allowed set.
         */
        private val TYPE_HELPER: TypeHelper<SizeUnit> = TypeHelper.from(
                SizeUnit.values().toList(),
                delegate = { it is SizeUnit })
        val PARSER: Function2<ParsingEnvironment, JSONObject, UnitValueTemplate> =
            { env, json -> fromJson(env, json) }

        fun fromJson(env: ParsingEnvironment, json: JSONObject): UnitValueTemplate {
            val logger = env.logger
            val unit = readOptionalExpression(
                    json,
                    key = "unit",
                    convertWeak = SizeUnit.FROM_STRING,
                    logger = logger,
                    env = env,
                    fallback = DEFAULT_UNIT,
                    fieldType = TYPE_HELPER)
                    ?: DEFAULT_UNIT
            val value = readExpression(
                    json,
                    key = "value",
                    converter = TO_DOUBLE,
                    logger = logger,
                    env = env,
                    fieldType = TYPE_HELPER_DOUBLE)
            return UnitValueTemplate(unit, value)
        }
    }
}
