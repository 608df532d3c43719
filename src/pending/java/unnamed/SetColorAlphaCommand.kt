/*
 * Object built on p70 with d60.h that reports its name as setColorAlpha.
 */
package unnamed

object SetColorAlphaCommand : p70(d60.h) {
    private const val NAME = "setColorAlpha"

    override fun c(): String = NAME
}
