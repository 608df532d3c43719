/*
 * Send channel whose empty state is EmptyStatus and which has no undelivered-element handler by
 * default; subclasses must implement completeResumeSend.
 */
package unnamed

abstract class AbstractSendChannel<E> : kotlinx.coroutines.internal.b(), SendChannel<E> {

    /**
     * Default is `null`.
     */
    open fun onUndeliveredElement(value: E): Function1<Throwable, Unit>? = null

    override val emptyState: SendStatus
        get() = EmptyStatus

    abstract fun completeResumeSend(continuation: CancellableContinuation<*>)
}
