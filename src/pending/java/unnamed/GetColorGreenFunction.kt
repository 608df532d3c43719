/*
 * Expression function getColorGreen, returning a color's green component through
 * ColorBaseFunction.
 */
package unnamed

object GetColorGreenFunction : ColorBaseFunction({ it.green }) {

    override val functionName = "getColorGreen"

}
