/*
 * Variadic function named mul that takes NUMBER arguments and returns a NUMBER.
 */
package unnamed

object MulFunction : ex3() {
    private const val NAME = "mul"
    private val arguments = listOf(
        hy3(we3.NUMBER, true)
    )
    private val returnType = we3.NUMBER
    private val variadic = true

    override fun c(): String = NAME

    override fun b(): List<hy3> = arguments

    override fun d(): we3 = returnType

    override fun f(): Boolean = variadic

    override fun a(args: List<Any>): Any {
        // The first argument seeds the product; each following one is multiplied into it.
        return args.foldIndexed(0.0) { index, acc, d ->
            if (index != 0) {
                // For [2.0, 3.0, 4.0] the accumulator becomes 2.0 at index 0, and each later value
                // goes to this call; with no arguments, 0.0 is returned.
                xe3.c_4.a(sz7.c.a_2.c_2.c_3.a, acc, d) as Double
            } else {
                d as Double
            }
        }
    }
}
