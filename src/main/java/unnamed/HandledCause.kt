/*
 * Wraps a Throwable with a handled flag kept in an atomic int; markHandled returns true only for
 * the first caller to set it.
 */
package unnamed

import kotlinx.atomicfu.atomic

internal open class HandledCause(
        @JvmField
        public val cause: Throwable,
        handled: Boolean = false
) {
    private val _handled = atomic(if (handled) 1 else 0)

    public val isHandled: Boolean get() = _handled.value != 0

    public fun markHandled(): Boolean = _handled.compareAndSet(0, 1)

    override fun toString(): String = "${this::class.java.simpleName}[$cause]"
}
