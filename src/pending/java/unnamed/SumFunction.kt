/*
 * Adds all numeric arguments, starting from 0.0, through the evaluator's plus operator, and casts
 * each step's result to Double.
 */
package unnamed

import kotlin.collections.listOf

object SumFunction : ArithmeticFunction() {
    override val name = "sum"
    override val parameters = listOf(FunctionArgument(ValueType.NUMBER, true))
    override val returnType = ValueType.NUMBER
    override val enabled = true

    override fun calculate(args: List<Any>): Any {
        // With no args the result is 0.0.
        var result = 0.0 as Number
        for (arg in args) {
            result = Evaluator.applyOperator(Token.Operator.Binary.Sum.Plus, result.toDouble(), arg) as Double
        }
        return result
    }
}
