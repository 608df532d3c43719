/*
 * Blue-channel color function registered under the name getColorBlue.
 */
package unnamed

object ColorBlueProperty : ColorFunctionBase(ColorType.BLUE) {

    override val name = "getColorBlue"
}
