/*
 * Defines addMillis, a pure arithmetic function that takes a datetime and an integer and returns a
 * datetime moved by that many milliseconds.
 */
package unnamed

object AddMillisFunction : ArithmeticFunction() {
    private val NAME = "addMillis"
    private val PARAMETERS = listOf(FunctionArgument(ValueType.DATETIME), FunctionArgument(ValueType.INTEGER))
    private val RETURN_TYPE = ValueType.DATETIME
    private val PURE = true

    override fun getName(): String {
        return NAME
    }

    override fun getParameters(): List<FunctionArgument> {
        return PARAMETERS
    }

    override fun getReturnType(): ValueType {
        return RETURN_TYPE
    }

    override fun isPure(): Boolean {
        return PURE
    }

    override fun evaluate(args: List<Any>): Any {
        val instant = args[0] as DateTimeValue
        val milis = args[1] as Long
        // Keeps the timezone; example: timestamp 1000 with 500 gives 1500, and a negative count
        // moves it backwards.
        return DateTimeValue(instant.timestampMillis + milis, instant.timezone)
    }
}
