/*
 * Evaluates a list of expressions as one list value, checks it with a ListValidator and caches the
 * last valid result. On a ParsingException the error is logged and the cached list is returned, or
 * the exception is rethrown if no evaluation has succeeded yet. observe subscribes to every
 * element expression and re-evaluates the whole list when any of them changes.
 */
package unnamed

import com.yandex.div.json.ParsingException

class ListExpression<T : Any>(
    private val key: String,
    private val expressions: List<Expression<T>>,
    private val listValidator: ListValidator<T>,
    private val logger: ErrorLogger
) : Expression2<T> {

    private var lastValue: List<T>? = null

    private fun evaluateList(resolver: Resolver): List<T> =
        expressions.map { it.evaluate(resolver) }
            .also {
                if (!listValidator.isValid(it)) {
                    throw JsonParsers.invalidValue(key, it)
                }
            }

    override fun evaluate(resolver: Resolver): List<T> {
        try {
            return evaluateList(resolver)
                .also { lastValue = it }
        } catch (e: ParsingException) {
            logger.logError(e)
            return lastValue ?: throw e
        }
    }

    override fun observe(resolver: Resolver, callback: (List<T>) -> Unit): Disposable {
        val callbackInternal = { _: Any -> callback(evaluate(resolver)) }
        return if (expressions.size == 1) {
            expressions.first().observe(resolver, callbackInternal)
        } else {
            CompositeDisposable().apply {
                expressions.forEach { expression ->
                    add(expression.observe(resolver, callbackInternal))
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Equality looks only at the expressions, ignoring key, validator, logger and cached
        // value.
        return other is ListExpression<*> && expressions == other.expressions
    }
}
