/*
 * Parses an input element's template from JSON in two stages. The constructor reads each field,
 * some as expressions, and hands the parent template's matching field to the parser. resolve later
 * evaluates those fields against a data object and builds a ResolvedInputTemplate. Of the four
 * fields, allow_empty is optional and falls back to a constant false, while label_id, pattern and
 * variable are read with the required variants. Each string field meets a validator at parse time
 * and a reader check at resolve time, and both accept only strings of length one or more.
 */
package unnamed

import org.json.JSONObject

class InputTemplate : JsonTemplate, JsonTemplateResolver<ResolvedInputTemplate> {

    @JvmField
    val allowEmpty: ExpressionField<Expression<Boolean>>

    @JvmField
    val labelId: ExpressionField<Expression<String>>

    @JvmField
    val pattern: ExpressionField<Expression<String>>

    /**
     * Unlike the other three, variable is a plain String field rather than an expression, so it is
     * read with JsonReader.read instead of readExpression.
     */
    @JvmField
    val variable: ExpressionField<String>

    /**
     * The parent's matching field goes to each parser, or null without a parent, and topLevel, env
     * and its logger are forwarded unchanged.
     */
    constructor(env: ParsingEnvironment, parent: InputTemplate? = null, topLevel: Boolean = false, json: JSONObject) {
        val logger = env.logger
        // allow_empty has no length validator; its raw value is converted through anyToBoolean.
        allowEmpty = JsonFieldParser.readOptionalFieldWithExpression<Expression<Boolean>>(json, "allow_empty", topLevel, parent?.allowEmpty, anyToBoolean(), logger, env, DoubleTypeHelper.TYPE_HELPER_BOOLEAN)
        labelId = JsonFieldParser.readFieldWithExpression<String>(json, "label_id", topLevel, parent?.labelId, LABEL_ID_VALIDATOR, logger, env, DoubleTypeHelper.TYPE_HELPER_STRING)
        pattern = JsonFieldParser.readFieldWithExpression<String>(json, "pattern", topLevel, parent?.pattern, PATTERN_VALIDATOR, logger, env, DoubleTypeHelper.TYPE_HELPER_STRING)
        variable = JsonFieldParser.readField<String>(json, "variable", topLevel, parent?.variable, VARIABLE_VALIDATOR, logger, env)
    }

    override fun resolve(env: ParsingEnvironment, data: JSONObject): ResolvedInputTemplate {
        // allowEmpty takes DEFAULT_ALLOW_EMPTY when resolveOptional yields null, so the result
        // always carries a Boolean expression, while the other three use resolve with no fallback
        // here.
        return ResolvedInputTemplate(
                allowEmpty = ExpressionResolver.resolveOptional(allowEmpty, env, "allow_empty", data, ALLOW_EMPTY_READER) ?: DEFAULT_ALLOW_EMPTY,
                labelId = ExpressionResolver.resolve(labelId, env, "label_id", data, LABEL_ID_READER),
                pattern = ExpressionResolver.resolve(pattern, env, "pattern", data, PATTERN_READER),
                variable = ExpressionResolver.resolve(variable, env, "variable", data, VARIABLE_READER)
        )
    }

    companion object {
        /**
         * One shared constant false expression serves both as the reader's default and as the
         * final fallback in resolve.
         */
        private val DEFAULT_ALLOW_EMPTY: Expression<Boolean> = Expression.constant(false)
        /**
         * The reader supplies DEFAULT_ALLOW_EMPTY twice: once as the default to
         * readOptionalExpression, and again if that call still returns null.
         */
        private val ALLOW_EMPTY_READER: Function3<String, JSONObject, ParsingEnvironment, Expression<Boolean>?> = { key, json, env ->
            JsonReader.readOptionalExpression(json, key, anyToBoolean(), env.logger, env, DEFAULT_ALLOW_EMPTY, DoubleTypeHelper.TYPE_HELPER_BOOLEAN) ?: DEFAULT_ALLOW_EMPTY
        }
        /**
         * Each string field has a parse-time validator and a resolve-time check, and all six
         * accept exactly the strings of length one or more, so an empty label is rejected and a
         * one-character label passes.
         */
        private val LABEL_ID_VALIDATOR: ValueValidator<String> = ValueValidator { isLabelIdValid(it) }
        private val LABEL_ID_CHECK: ValueValidator<String> = ValueValidator { isLabelIdNonEmpty(it) }
        private val LABEL_ID_READER: Function3<String, JSONObject, ParsingEnvironment, Expression<String>?> = { key, json, env ->
            JsonReader.readExpression(json, key, LABEL_ID_CHECK, env.logger, env, DoubleTypeHelper.TYPE_HELPER_STRING)
        }
        private val PATTERN_VALIDATOR: ValueValidator<String> = ValueValidator { isPatternValid(it) }
        private val PATTERN_CHECK: ValueValidator<String> = ValueValidator { isPatternNonEmpty(it) }
        private val PATTERN_READER: Function3<String, JSONObject, ParsingEnvironment, Expression<String>?> = { key, json, env ->
            JsonReader.readExpression(json, key, PATTERN_CHECK, env.logger, env, DoubleTypeHelper.TYPE_HELPER_STRING)
        }
        private val VARIABLE_VALIDATOR: ValueValidator<String> = ValueValidator { isVariableValid(it) }
        private val VARIABLE_CHECK: ValueValidator<String> = ValueValidator { isVariableNonEmpty(it) }
        private val STRING_READER: Function3<String, JSONObject, ParsingEnvironment, String?> = { key, json, env -> JsonReader.read(json, key, env.logger, env) }
        /**
         * This reader returns a non-null String, unlike the expression readers, which may return
         * null.
         */
        private val VARIABLE_READER: Function3<String, JSONObject, ParsingEnvironment, String> = { key, json, env ->
            JsonReader.read(json, key, VARIABLE_CHECK, env.logger, env)
        }
        private val CREATOR: Function2<ParsingEnvironment, JSONObject, InputTemplate> = { env, it -> InputTemplate(env, null, false, it) }
        private fun isLabelIdValid(it: String): Boolean {
            return it.length >= 1
        }

        private fun isLabelIdNonEmpty(it: String): Boolean {
            return it.length >= 1
        }

        private fun isPatternValid(it: String): Boolean {
            return it.length >= 1
        }

        private fun isPatternNonEmpty(it: String): Boolean {
            return it.length >= 1
        }

        private fun isVariableValid(it: String): Boolean {
            return it.length >= 1
        }

        private fun isVariableNonEmpty(it: String): Boolean {
            return it.length >= 1
        }
    }
}
