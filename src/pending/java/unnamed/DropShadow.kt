/*
 * Models a drop shadow as alpha, blur and color expressions plus an offset point, and builds one
 * from JSON. parse reads each key through JsonReader with a converter and a type helper. Alpha and
 * blur also go through a range validator, and a null read falls back to the constant defaults.
 * CREATOR wraps parse as a function value.
 */
package unnamed

import org.json.JSONObject

open class DropShadow(
    @JvmField val alpha: Expression<Double>,
    @JvmField val blur: Expression<Long>,
    @JvmField val color: Expression<Int>,
    @JvmField val offset: OffsetPoint
) : JsonTemplate {

    companion object {
        private val DEFAULT_ALPHA: Expression<Double> =
            Expression.constant(0.19)

        private val DEFAULT_BLUR: Expression<Long> =
            Expression.constant(2L)

        private val DEFAULT_COLOR: Expression<Int> =
            Expression.constant(0)

        /**
         * Alpha must lie in 0.0 to 1.0 inclusive, and blur must be non-negative.
         */
        private val ALPHA_VALIDATOR = ValueValidator<Double> {
                it in 0.0..1.0
        }
        private val ALPHA_TEMPLATE_VALIDATOR = ValueValidator<Double> {
                it in 0.0..1.0
        }
        private val BLUR_VALIDATOR = ValueValidator<Long> {
                it >= 0
        }
        private val BLUR_TEMPLATE_VALIDATOR = ValueValidator<Long> {
                it >= 0
        }

        /**
         * Function-typed entry point that forwards to parse, for code that takes creators as
         * values.
         */
        val CREATOR: (ParsingEnvironment, JSONObject) -> DropShadow = { env, json ->
            parse(env, json)
        }

        fun parse(env: ParsingEnvironment, json: JSONObject): DropShadow {
            val logger = env.logger
            // DEFAULT_ALPHA goes both to the reader and to the elvis, so a null result still
            // yields 0.19.
            val alpha = JsonReader.readValidatedExpression(
                json, "alpha", DoubleConverter.toDouble(),
                ALPHA_TEMPLATE_VALIDATOR, logger, env,
                DEFAULT_ALPHA,
                DoubleTypeHelper.DOUBLE
            ) ?: DEFAULT_ALPHA
            
            val blur = JsonReader.readValidatedExpression(
                json, "blur", DoubleConverter.toLong(),
                BLUR_TEMPLATE_VALIDATOR, logger, env,
                DEFAULT_BLUR,
                DoubleTypeHelper.LONG
            ) ?: DEFAULT_BLUR
            
            // Color has no validator, so any converted color value is accepted.
            val color = JsonReader.readExpression(
                json, "color", DoubleConverter.toColor(),
                logger, env,
                DEFAULT_COLOR,
                DoubleTypeHelper.COLOR
            ) ?: DEFAULT_COLOR
            
            // Offset has no default, unlike the three expressions, and is parsed with
            // OffsetPoint's own CREATOR.
            val offset: OffsetPoint = JsonReader.read(json, "offset", OffsetPoint.CREATOR, logger, env)
            
            return DropShadow(alpha, blur, color, offset)
        }
    }
}
