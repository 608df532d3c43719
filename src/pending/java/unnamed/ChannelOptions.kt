/*
 * Bundles a nullable category and mutability with two flags; DEFAULT has both nulls and both flags
 * false.
 */
package unnamed

class ChannelOptions(
    val primary: Category?,
    val secondary: Mutability?,
    val enabled: Boolean,
    val visible: Boolean = false
) {
    companion object {
        val DEFAULT = ChannelOptions(null, null, false, false)
    }
}
