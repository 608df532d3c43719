/*
 * Defines the pure, parameterless arithmetic function minNumber, whose evaluation ignores its
 * arguments and returns Double.MIN_VALUE, the smallest positive Double.
 */
package unnamed

object MinNumberFunction : ArithmeticFunction() {
  private const val NAME = "minNumber"

  private val PARAMETERS = listOf<FunctionArgument>()

  override val parameters: List<FunctionArgument>
    get() = PARAMETERS

  override val name: String
    get() = NAME

  override val returnType: ValueType
    get() = ValueType.NUMBER

  override val isPure: Boolean
    get() = true

  override fun evaluate(args: List<Any>): Double {
    return Double.MIN_VALUE
  }
}
