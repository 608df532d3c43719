/*
 * A Keyed value holding a single private disabled flag.
 */
package unnamed

class DisabledFlag(private val isDisabled: Boolean) : Keyed
