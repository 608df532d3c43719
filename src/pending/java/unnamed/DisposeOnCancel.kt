/*
 * A cancellation handler that disposes the wrapped handle whenever it is invoked, whatever the
 * cause, including null.
 */
package unnamed

internal class DisposeOnCancel(
    private val handle: Disposable3
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }

    override fun toString(): String = "DisposeOnCancel[$handle]"
}
