/*
 * Expression function that reads a named variable from the variable provider, falling back to the
 * supplied default; it is impure because the result depends on current variable state.
 */
package unnamed

class GetNumberValueFunction(val variableProvider: VariableProvider) : ArithmeticFunction(variableProvider) {

    override val functionName = "getNumberValue"
    override val argTypes: List<FunctionArgument> = listOf(
        FunctionArgument(ValueType.STRING),
        FunctionArgument(ValueType.NUMBER)
    )
    override val resultType = ValueType.NUMBER

    override val isPure: Boolean = false

    override fun evaluate(args: List<Any>): Any {
        val name = (args[0] as String)

        val defaultValue = (args[1] as Number)

        // Long variables are skipped; only other numeric values are used.
        val value = when(variableProvider.get(name)) {
            is Long -> null
            else -> variableProvider.get(name) as? Number
        }
        // A Double 2.5 is returned as is, while a Long 3, a string or a null value yields the
        // default.
        return value ?: defaultValue
    }

}
