/*
 * Reads the accessibility keys of a JSON template into expression fields, then turns them into an
 * Accessibility value against concrete data. The constructor reads six keys, passing along
 * topLevel and the matching field of an optional parent template. resolve later evaluates each
 * stored field with a companion reader, supplying defaults for mode and mute_after_action. The
 * companion holds the validators, readers and constants that both steps share.
 */
package unnamed

import org.json.JSONObject

open class TextTemplate(env: ParsingEnvironment, parent: TextTemplate? = null, topLevel: Boolean = false, json: JSONObject) : JsonTemplate, JsonTemplateParser<Accessibility> {
    @JvmField
    val description: ExpressionField<Expression<String>>

    @JvmField
    val hint: ExpressionField<Expression<String>>

    @JvmField
    val mode: ExpressionField<Expression<Accessibility.Mode>>

    @JvmField
    val muteAfterAction: ExpressionField<Expression<Boolean>>

    @JvmField
    val stateDescription: ExpressionField<Expression<String>>

    @JvmField
    val type: ExpressionField<Accessibility.Type>

    /**
     * Uses the same JSON keys that resolve passes to its readers. The three string fields are
     * checked with the *_VALID validators, which reject "". type goes through readOptionalField
     * and holds a plain Accessibility.Type rather than an Expression.
     */
    init {
        val logger = env.logger
        description = JsonFieldParser.readOptionalFieldWithExpression(json, "description", topLevel, parent?.description, DESCRIPTION_VALID, logger, env, DoubleTypeHelper.TYPE_HELPER_STRING)
        hint = JsonFieldParser.readOptionalFieldWithExpression(json, "hint", topLevel, parent?.hint, HINT_VALID, logger, env, DoubleTypeHelper.TYPE_HELPER_STRING)
        mode = JsonFieldParser.readOptionalFieldWithExpression(json, "mode", topLevel, parent?.mode, Accessibility.Mode.FROM_STRING, logger, env, TYPE_HELPER_MODE)
        muteAfterAction = JsonFieldParser.readOptionalFieldWithExpression(json, "mute_after_action", topLevel, parent?.muteAfterAction, DoubleConverter.anyToBoolean(), logger, env, DoubleTypeHelper.TYPE_HELPER_BOOLEAN)
        stateDescription = JsonFieldParser.readOptionalFieldWithExpression(json, "state_description", topLevel, parent?.stateDescription, STATE_DESCRIPTION_VALID, logger, env, DoubleTypeHelper.TYPE_HELPER_STRING)
        type = JsonFieldParser.readOptionalField(json, "type", topLevel, parent?.type, Accessibility.Type.FROM_STRING, logger, env)
    }

    /**
     * Arguments are passed to Accessibility by position, so their order must match its
     * constructor. description, hint, state_description and type may come back null, but a null
     * mode or mute_after_action is replaced by DEFAULT_MODE or DEFAULT_MUTE_AFTER_ACTION.
     */
    override fun resolve(env: ParsingEnvironment, data: JSONObject): Accessibility {
        return Accessibility(ExpressionResolver.resolveOptional(description, env, "description", data, DESCRIPTION_READER),
                ExpressionResolver.resolveOptional(hint, env, "hint", data, HINT_READER),
                ExpressionResolver.resolveOptional(mode, env, "mode", data, MODE_READER) ?: DEFAULT_MODE,
                ExpressionResolver.resolveOptional(muteAfterAction, env, "mute_after_action", data, MUTE_AFTER_ACTION_READER) ?: DEFAULT_MUTE_AFTER_ACTION,
                ExpressionResolver.resolveOptional(stateDescription, env, "state_description", data, STATE_DESCRIPTION_READER),
                ExpressionResolver.resolveOptional(type, env, "type", data, TYPE_READER))
    }

    companion object {
        /**
         * Builds a template with no parent and topLevel left false.
         */
        val CREATOR: (ParsingEnvironment, JSONObject) -> TextTemplate = { env, it -> TextTemplate(env, json = it) }

        /**
         * Fallbacks used both by resolve and by the readers below: mode DEFAULT and mute false.
         */
        private val DEFAULT_MODE: Expression<Accessibility.Mode> = Expression.constant(Accessibility.Mode.DEFAULT)

        private val DEFAULT_MUTE_AFTER_ACTION: Expression<Boolean> = Expression.constant(false)

        /**
         * Every validator here accepts strings of length one or more, so "" fails and "a" passes.
         * The *_VALID ones run while the template is parsed, and the *_NON_EMPTY ones run in the
         * readers at resolve time.
         */
        private val DESCRIPTION_NON_EMPTY: Validator<String> = Validator { it: String -> it.length >= 1 }

        private val DESCRIPTION_READER: (String, JSONObject, ParsingEnvironment) -> Expression<String>? = { key, json, env -> JsonReader.readOptionalExpression<String>(json, key, DESCRIPTION_NON_EMPTY, env.logger, env, DoubleTypeHelper.TYPE_HELPER_STRING) }

        private val DESCRIPTION_VALID: Validator<String> = Validator { it: String -> it.length >= 1 }

        private val HINT_NON_EMPTY: Validator<String> = Validator { it: String -> it.length >= 1 }

        private val HINT_READER: (String, JSONObject, ParsingEnvironment) -> Expression<String>? = { key, json, env -> JsonReader.readOptionalExpression<String>(json, key, HINT_NON_EMPTY, env.logger, env, DoubleTypeHelper.TYPE_HELPER_STRING) }

        private val HINT_VALID: Validator<String> = Validator { it: String -> it.length >= 1 }

        /**
         * The elvis turns a null read into DEFAULT_MODE, so this reader's result type is non-null,
         * unlike the string readers.
         */
        private val MODE_READER: (String, JSONObject, ParsingEnvironment) -> Expression<Accessibility.Mode> = { key, json, env -> JsonReader.readOptionalExpressionWithDefault<Accessibility.Mode>(json, key, Accessibility.Mode.FROM_STRING, env.logger, env, DEFAULT_MODE, TYPE_HELPER_MODE) ?: DEFAULT_MODE }

        private val STATE_DESCRIPTION_VALID: Validator<String> = Validator { it: String -> it.length >= 1 }

        /**
         * Mirrors MODE_READER: values go through anyToBoolean, and a null read becomes false.
         */
        private val MUTE_AFTER_ACTION_READER: (String, JSONObject, ParsingEnvironment) -> Expression<Boolean> = { key, json, env -> JsonReader.readOptionalExpressionWithDefault(json, key, DoubleConverter.anyToBoolean(), env.logger, env, DEFAULT_MUTE_AFTER_ACTION, DoubleTypeHelper.TYPE_HELPER_BOOLEAN) ?: DEFAULT_MUTE_AFTER_ACTION }

        private val STATE_DESCRIPTION_NON_EMPTY: Validator<String> = Validator { it: String -> it.length >= 1 }

        private val STATE_DESCRIPTION_READER: (String, JSONObject, ParsingEnvironment) -> Expression<String>? = { key, json, env -> JsonReader.readOptionalExpression<String>(json, key, STATE_DESCRIPTION_NON_EMPTY, env.logger, env, DoubleTypeHelper.TYPE_HELPER_STRING) }

        /**
         * Built from the first declared Mode constant and a check that a value is an
         * Accessibility.Mode; used for mode both when parsing and when resolving.
         */
        private val TYPE_HELPER_MODE = TypeHelper.from(Accessibility.Mode.values().first()) { it: Any -> it is Accessibility.Mode }

        /**
         * The only reader built on readOptional instead of an expression reader, matching type's
         * plain field.
         */
        private val TYPE_READER: (String, JSONObject, ParsingEnvironment) -> Accessibility.Type? = { key, json, env -> JsonReader.readOptional(json, key, Accessibility.Type.FROM_STRING, env.logger, env) }
    }
}
