/*
 * Expression function that converts a non-negative millisecond count to whole seconds and rejects
 * negatives with an EvaluableException.
 */
package unnamed

import com.yandex.div.evaluable.EvaluableException

object GetIntervalTotalSecondsFunction : ArithmeticFunction() {

    override val functionName = "getIntervalTotalSeconds"
    override val argTypes = listOf(FunctionArgument(ValueType.INTEGER))
    override val resultType = ValueType.INTEGER
    override val isPure = true

    override fun evaluate(args: List<Any>): Any {
        val intValue = (args[0] as Long)
        if (intValue < 0) {
            throw EvaluableException("Failed to evaluate [$functionName(-1)]. Expecting non-negative number of milliseconds.")
        }

        // Long division truncates, so 1999 ms gives 1 second.
        return (intValue / 1000)
    }
}
