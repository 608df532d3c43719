/*
 * Defines the pure function rgb, which takes three numbers, each a fraction expected in 0..1, and
 * returns a ColorFactory color with alpha fixed at 255.
 */
package unnamed

object RgbColorFunction : ArithmeticFunction() {
  private const val NAME = "rgb"

  private val PARAMETERS = listOf(
    FunctionArgument(ValueType.NUMBER),
    FunctionArgument(ValueType.NUMBER),
    FunctionArgument(ValueType.NUMBER)
  )

  override val parameters: List<FunctionArgument>
    get() = PARAMETERS

  override val name: String
    get() = NAME

  override val returnType: ValueType
    get() = ValueType.COLOR

  override val isPure: Boolean
    get() = true

  override fun evaluate(args: List<Any>): Any {
    val argb =
      try {
        val r = fractionToChannel(args[0] as Double)
        val g = fractionToChannel(args[1] as Double)
        val b = fractionToChannel(args[2] as Double)
        ColorFactory.argb(255, r, g, b)
      } catch (ex: IllegalArgumentException) {
        ArgumentErrorReporter.report(name, args, "Value out of range 0..1.")
      }
    return ColorFactory(argb)
  }
}
