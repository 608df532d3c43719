/*
 * Parses a fade transition template from JSON and resolves it against data into a
 * ResolvedFadeTransition. The constructor reads four optional expression fields: alpha, duration,
 * interpolator and start_delay. Each is read together with the parent template's matching field
 * and the topLevel flag, and three of them also get a template validator. resolve later reads each
 * field for a given data object through the companion's readers and resolve validators,
 * substituting a default when the result is null. The companion's creator builds templates with no
 * parent and topLevel false.
 */
package unnamed

import org.json.JSONObject

open class FadeTransition(
	env: ParsingEnvironment,
	parent: FadeTransition? = null,
	topLevel: Boolean = false,
	json: JSONObject
) : JsonModel, JsonTemplate<ResolvedFadeTransition> {

	/**
	 * Reads the alpha key as a double or expression; its template validator accepts only 0.0
	 * through 1.0 inclusive, so 0.5 passes and 1.5 fails.
	 */
	@JvmField
	val alpha: ExpressionField<Expression<Double>> = JsonFieldParser.readOptionalFieldWithExpression(
		json,
		"alpha",
		topLevel,
		parent?.alpha,
		ParsingConvertersNumber.numberToDouble(),
		ALPHA_TEMPLATE_VALIDATOR,
		env.logger,
		env,
		DoubleTypeHelper.TYPE_HELPER_DOUBLE
	)

	/**
	 * Converted with numberToInt but typed as Expression<Long>; the template validator rejects
	 * negatives, so 0 passes and -1 fails.
	 */
	@JvmField
	val duration: ExpressionField<Expression<Long>> = JsonFieldParser.readOptionalFieldWithExpression(
		json,
		"duration",
		topLevel,
		parent?.duration,
		ParsingConvertersNumber.numberToInt(),
		DURATION_TEMPLATE_VALIDATOR,
		env.logger,
		env,
		DoubleTypeHelper.TYPE_HELPER_INT
	)

	/**
	 * No validator is passed here, only the Interpolator converter and TYPE_HELPER_INTERPOLATOR.
	 */
	@JvmField
	val interpolator: ExpressionField<Expression<Interpolator>> = JsonFieldParser.readOptionalFieldWithExpression(
		json,
		"interpolator",
		topLevel,
		parent?.interpolator,
		Interpolator.getConverter(),
		env.logger,
		env,
		TYPE_HELPER_INTERPOLATOR
	)

	/**
	 * Stored under the JSON key start_delay and kept to the same non-negative rule as duration.
	 */
	@JvmField
	val startDelay: ExpressionField<Expression<Long>> = JsonFieldParser.readOptionalFieldWithExpression(
		json,
		"start_delay",
		topLevel,
		parent?.startDelay,
		ParsingConvertersNumber.numberToInt(),
		START_DELAY_TEMPLATE_VALIDATOR,
		env.logger,
		env,
		DoubleTypeHelper.TYPE_HELPER_INT
	)

	/**
	 * Each field is resolved on its own through its reader, and a null result falls back to the
	 * matching default, so a template lacking duration yields a constant 200L. None of the four
	 * values in the result is ever null.
	 */
	override fun resolve(env: ParsingEnvironment, data: JSONObject): ResolvedFadeTransition {
		val alpha = ExpressionResolver.resolveOptional(alpha, env, "alpha", data, ALPHA_READER) ?: DEFAULT_ALPHA
		val duration = ExpressionResolver.resolveOptional(duration, env, "duration", data, DURATION_READER) ?: DEFAULT_DURATION
		val interpolator = ExpressionResolver.resolveOptional(interpolator, env, "interpolator", data, INTERPOLATOR_READER) ?: DEFAULT_INTERPOLATOR
		val startDelay = ExpressionResolver.resolveOptional(startDelay, env, "start_delay", data, START_DELAY_READER) ?: DEFAULT_START_DELAY
		return ResolvedFadeTransition(
			alpha = alpha,
			duration = duration,
			interpolator = interpolator,
			startDelay = startDelay,
		)
	}

	/**
	 * Stateless helpers shared by every instance: defaults, the interpolator type helper,
	 * validators, readers and the creator, each built once.
	 */
	companion object Parser {
        private val DEFAULT_ALPHA = Expression.constant(0.0)
        private val DEFAULT_DURATION = Expression.constant(200L)
        private val DEFAULT_INTERPOLATOR = Expression.constant(Interpolator.EASE_IN_OUT)
        private val DEFAULT_START_DELAY = Expression.constant(0L)

        /**
         * Built from the first Interpolator constant and a check that a value is an Interpolator.
         */
        private val TYPE_HELPER_INTERPOLATOR = TypeHelper.from(
            ArrayUtils.first(Interpolator.values()),
            { it is Interpolator })

        /**
         * Template validators guard constructor parsing and the plain validators guard resolve.
         * Each pair has identical ranges, so changing one without its partner makes the two stages
         * disagree.
         */
        private val ALPHA_TEMPLATE_VALIDATOR =
            Validator<Double> { alpha: Double -> isAlphaTemplateValid(alpha) }
        private val ALPHA_VALIDATOR =
            Validator<Double> { alpha: Double -> isAlphaValid(alpha) }
        private val DURATION_TEMPLATE_VALIDATOR =
            Validator<Long> { duration: Long -> isDurationTemplateValid(duration) }
        private val DURATION_VALIDATOR =
            Validator<Long> { duration: Long -> isDurationValid(duration) }
        private val START_DELAY_TEMPLATE_VALIDATOR =
            Validator<Long> { startDelay: Long -> isStartDelayTemplateValid(startDelay) }
        private val START_DELAY_VALIDATOR =
            Validator<Long> { startDelay: Long -> isStartDelayValid(startDelay) }

        /**
         * Each reader takes the key, data and environment, hands the default to the JSON reader
         * and also replaces a null result with it, so it never returns null.
         */
        private val ALPHA_READER: (String, JSONObject, ParsingEnvironment) -> Expression<Double> =
            { key, data, env ->
                JsonReader.readOptionalValidatedExpression(
                    data,
                    key,
                    ParsingConvertersNumber.numberToDouble(),
                    ALPHA_VALIDATOR,
                    env.logger,
                    env,
                    DEFAULT_ALPHA,
                    DoubleTypeHelper.TYPE_HELPER_DOUBLE
                ) ?: DEFAULT_ALPHA
            }
        private val DURATION_READER: (String, JSONObject, ParsingEnvironment) -> Expression<Long> =
            { key, data, env ->
                JsonReader.readOptionalValidatedExpression(
                    data,
                    key,
                    ParsingConvertersNumber.numberToInt(),
                    DURATION_VALIDATOR,
                    env.logger,
                    env,
                    DEFAULT_DURATION,
                    DoubleTypeHelper.TYPE_HELPER_INT
                ) ?: DEFAULT_DURATION
            }
        /**
         * Uses readOptionalExpression with no validator, unlike the three numeric readers.
         */
        private val INTERPOLATOR_READER: (String, JSONObject, ParsingEnvironment) -> Expression<Interpolator> =
            { key, data, env ->
                JsonReader.readOptionalExpression(
                    data,
                    key,
                    Interpolator.getConverter(),
                    env.logger,
                    env,
                    DEFAULT_INTERPOLATOR,
                    TYPE_HELPER_INTERPOLATOR
                ) ?: DEFAULT_INTERPOLATOR
            }
        private val START_DELAY_READER: (String, JSONObject, ParsingEnvironment) -> Expression<Long> =
            { key, data, env ->
                JsonReader.readOptionalValidatedExpression(
                    data,
                    key,
                    ParsingConvertersNumber.numberToInt(),
                    START_DELAY_VALIDATOR,
                    env.logger,
                    env,
                    DEFAULT_START_DELAY,
                    DoubleTypeHelper.TYPE_HELPER_INT
                ) ?: DEFAULT_START_DELAY
            }
        private val NAME_READER: (String, JSONObject, ParsingEnvironment) -> String =
            { key: String, data: JSONObject, env: ParsingEnvironment ->
                JsonReader.read(
                    data,
                    key,
                    env.logger,
                    env
                )
            }
        /**
         * Builds a template with no parent and topLevel false from the given JSON.
         */
        private val CREATOR: (ParsingEnvironment, JSONObject) -> FadeTransition =
            { env: ParsingEnvironment, it: JSONObject ->
                FadeTransition(env, null, false, it)
            }

        fun getCreator(): (ParsingEnvironment, JSONObject) -> FadeTransition {
            return CREATOR
        }

        /**
         * Bounds are inclusive: 0.0 and 1.0 pass and 1.0001 fails. NaN also fails because both
         * comparisons are false.
         */
        private fun isAlphaTemplateValid(alpha: Double): Boolean {
            return alpha >= 0.0 && alpha <= 1.0
        }

        private fun isAlphaValid(alpha: Double): Boolean {
            return alpha >= 0.0 && alpha <= 1.0
        }

        /**
         * Zero passes, so an immediate fade is allowed; only negative values fail.
         */
        private fun isDurationTemplateValid(duration: Long): Boolean {
            return duration >= 0L
        }

        private fun isDurationValid(duration: Long): Boolean {
            return duration >= 0L
        }

        /**
         * Same rule as duration: 0 passes and -1 fails.
         */
        private fun isStartDelayTemplateValid(startDelay: Long): Boolean {
            return startDelay >= 0L
        }

        private fun isStartDelayValid(startDelay: Long): Boolean {
            return startDelay >= 0L
        }
    }
}
