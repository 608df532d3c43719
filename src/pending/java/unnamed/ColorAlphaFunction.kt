/*
 * Singleton colour function built on ColorFunctions and exposed under the name getColorAlpha.
 */
package unnamed

object ColorAlphaFunction : ColorFunctionBase(ColorFunctions) {

    private val NAME = "getColorAlpha"

    override val name get() = NAME
}
