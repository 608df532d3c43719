package unnamed

import java.util.TimeZone

/**
 * Pure function that takes one integer, multiplies it by 1000 and wraps the result in a UTC
 * DateTimeValue, so an argument of 5 yields 5000.
 */
object ParseUnixTimeFunction : ArithmeticFunction() {

    override val name = "parseUnixTime"

    override val argumentTypes = listOf(
        FunctionArgument(ValueType2.INTEGER),
    )

    override protected fun evaluate(args: List<Any>): Any =
        DateTimeValue(
            args.last() as Long * 1000,
            TimeZone.getTimeZone("UTC"),
        )

    override val returnType = ValueType2.DATETIME

    override val isPure = true
}
