/*
 * Parses a gradient definition from JSON into an angle expression and a list of color expressions.
 * parse reads an optional "angle" and falls back to a constant 0. It reads "colors" through
 * readExpressionList with a validator that needs at least two entries. Both reads use the
 * environment's logger.
 */
package unnamed

import org.json.JSONObject

open class GradientTemplate(
    @JvmField val angle: Expression<Long>,
    @JvmField val colors: ExpressionList<Int>
) : JsonTemplate<Shape.Gradient> {
    companion object Parser {
        private val ANGLE_DEFAULT: Expression<Long> = Expression.constant(0L)
        private val CREATOR: (ParsingEnvironment, JSONObject) -> GradientTemplate = { env, it -> parse(env, it) }

        private val ANGLE_VALIDATOR: ValueValidator<Long> = ValueValidator { isValidAngle(it) }
        private val ANGLE_VALIDATOR_ALT: ValueValidator<Long> = ValueValidator { isValidAngleAlt(it) }
        private val COLORS_VALIDATOR: ListValidator<Int> = ListValidator { isValidColors(it) }


        private fun isValidAngle(it: Long): Boolean {
            // The range is inclusive: 0 and 360 pass, while -1 and 361 fail.
            return it >= 0 && it <= 360
        }

        private fun isValidAngleAlt(it: Long): Boolean {
            return it >= 0 && it <= 360
        }

        private fun isValidColors(it: List<Int?>): Boolean {
            // A gradient needs at least two colors, so a list with one color fails.
            return it.size >= 2
        }

        fun parse(env: ParsingEnvironment, json: JSONObject) : GradientTemplate {
            val logger = env.logger
            // If readOptionalExpression returns null, the elvis operator substitutes the constant
            // 0 angle.
            val angle = readOptionalExpression(
                json,
                "angle",
                NUMBER_TO_LONG,
                ANGLE_VALIDATOR_ALT,
                logger,
                env,
                ANGLE_DEFAULT,
                TYPE_HELPER_LONG
            ) ?: ANGLE_DEFAULT
            return GradientTemplate(
                angle,
                readExpressionList(
                    json,
                    "colors",
                    COLOR_TO_INT,
                    COLORS_VALIDATOR,
                    logger,
                    env,
                    TYPE_HELPER_COLOR
                )
            )
        }
    }
}
