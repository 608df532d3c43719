/*
 * Pure toNumber function that parses its single string argument into a Double. Unparseable or
 * infinite input is reported through ArgumentErrorReporter.
 */
package unnamed

object ToNumberFunction : ArithmeticFunction() {

    private const val functionName = "toNumber"

    override val name: String = functionName

    override val parameters: List<FunctionArgument> =
        listOf(FunctionArgument(ValueType.STRING))

    override val returnType: ValueType = ValueType.NUMBER

    override val isPure: Boolean = true

    override fun evaluate(args: List<Any>): Any {
        // An empty args list throws NoSuchElementException, and a non-String first argument throws
        // ClassCastException, before any parsing.
        val str = args.first() as String
        try {
            val result = str.toDouble()
            // Overflowing input such as "1e400" parses to infinity and is rejected here rather
            // than returned.
            if (result == Double.POSITIVE_INFINITY
                || result == Double.NEGATIVE_INFINITY
            ) {
                ArgumentErrorReporter.throwError(name, args, "Unable to convert value to Number.")
            }
            return result
        } catch (e: NumberFormatException) {
            // throwError must never return, which is what lets this catch branch end without a
            // return value.
            ArgumentErrorReporter.throwError(name, args, "Unable to convert value to Number.", e)
        }
    }

}
