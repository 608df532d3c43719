/*
 * Integer function named sub that subtracts the later arguments from the first.
 */
package unnamed

object SubFunction : ArithmeticFunction() {
    override val name: String = "sub"

    override val parameters: List<FunctionArgument> = listOf(
        FunctionArgument(ValueType2.INTEGER, true)
    )

    override val returnType: ValueType2 = ValueType2.INTEGER

    override val isPure: Boolean = true
    
    // Subtracts every following argument from the first one.
    override fun calculate(args: List<Any>): Any {
        // The 0L seed is replaced at index 0: for 10, 3, 2 the fold gives 10, 7, 5; with no
        // arguments it returns 0.
        return args.foldIndexed<Any, Long>(0L) { index, acc, arg -> if (index == 0) arg as Long else Evaluator.evaluateBinary(Token.Operator.Binary.Additive.Minus, acc, arg) as Long }
    }
}
