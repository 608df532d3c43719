/*
 * Holds one integer mapped from the JSON key gadAddSize.
 */
package unnamed

data class Parameters2(
    @field:JsonKey("gadAddSize") val gadAddSize: Int
) {
    override fun toString(): String = "Parameters(gadAddSize=$gadAddSize)"
}
