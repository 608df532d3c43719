/*
 * Computes the floating-point remainder of two numbers and exposes its name, two numeric
 * arguments, numeric result and non-variadic flag through the inherited properties.
 */
package unnamed

object ModFunction : ArithmeticFunction() {

    private val NAME = "mod"

    private val ARGUMENT_TYPES = listOf(
        FunctionArgument(ValueType.NUMBER),
        FunctionArgument(ValueType.NUMBER)
    )

    private val RETURN_TYPE = ValueType.NUMBER

    private val variadic = false

    override val name get() = NAME
    override val argumentTypes get() = ARGUMENT_TYPES
    override val returnType get() = RETURN_TYPE
    override val isVariadic get() = variadic

    override fun evaluate(args: List<Any>): Any {
        // Only the first and last arguments are read.
        val dividend = args.first() as Double
        val divisor = args.last() as Double
        // A zero divisor is reported with the function name and all arguments before the remainder
        // is taken.
        if (divisor == 0.0) {
            reportError(name, args, "Division by zero is not supported.")
        }
        // The result keeps the dividend's sign: -7.0 mod 3.0 gives -1.0.
        return dividend % divisor
    }
}
