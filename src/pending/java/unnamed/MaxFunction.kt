package unnamed

import kotlin.math.max

/**
 * Variadic "max" over integer arguments, evaluated by folding them as Long values.
 */
object MaxFunction : Function() {
    override val name: String = "max"
    override val parameters: List<FunctionArgument> = listOf(FunctionArgument(ValueType.INTEGER, true))
    override val returnType: ValueType = ValueType.INTEGER
    override val isVariadic: Boolean = true

    override fun evaluate(args: List<Any>): Any? {
        if (args.isNotEmpty()) {
            // Starting from Long.MIN_VALUE keeps the first argument, e.g. [3, -7, 5] gives 3, 3,
            // then 5. A non-Long argument fails the cast.
            return args.fold(Long.MIN_VALUE) { current, next -> max(current, next as Long) }
        }

        // Nothing follows this call, so it must end by throwing.
        ArgumentErrorReporter.throwEvaluationException(name, args, "Non empty argument list is required for function '$name'.")
    }
}
