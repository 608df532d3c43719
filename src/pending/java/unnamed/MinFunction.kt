/*
 * Variadic arithmetic function named "min" that accepts number arguments and returns the smallest
 * one as a Double.
 */
package unnamed

import kotlin.math.min

public object MinFunction : ArithmeticFunction() {

    private const val NAME = "min"

    private val arguments: List<FunctionArgument> = listOf(
        FunctionArgument(ValueType2.NUMBER, true),
    )

    override fun getName(): String = NAME

    override fun getArgumentTypes(): List<FunctionArgument> = arguments

    override fun getReturnType(): ValueType2 = ValueType2.NUMBER

    override fun isVariadic(): Boolean = true

    override fun evaluate(args: List<*>): Any {
        // An empty argument list is reported through ArgumentErrorReporter with the function name
        // and the arguments.
        if (args.isEmpty()) {
            ArgumentErrorReporter.throwEvaluationError(
                getName(),
                args,
                String.format("Non empty argument list is required for function '%s'.", getName())
            )
        }
        // Each argument is cast to Double and folded starting from the first. For [3.0, 1.5, 2.0],
        // the running minimum goes 3.0, 3.0, 1.5, 1.5.
        return args.fold<Any?, Double>(args.first() as Double) { a, s ->
            min(a, s as Double)
        }
    }
}
