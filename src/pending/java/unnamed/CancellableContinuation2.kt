package unnamed

/**
 * Continuation that can be resumed with a value or an exception, or cancelled.
 */
public interface CancellableContinuation2<in T> : fp0<T> {
    /**
     * Tries to resume this continuation with [value]; a returned token is passed to [completeResume].
     */
    public fun tryResume(value: T, idempotent: Any? = null): Any?

    /**
     * Tries to resume this continuation with [exception]; a returned token is passed to [completeResume].
     */
    public fun tryResumeWithException(exception: Throwable): Any?

    public fun cancel(cause: Throwable?): Boolean

    /**
     * The handler receives the cancellation cause, which may be null.
     */
    public fun invokeOnCancellation(handler: (Throwable?) -> Unit)

    /**
     * Only call this with a non-null token returned by tryResume or tryResumeWithException.
     */
    public fun completeResume(token: Any)

    public fun resume(value: T, onCancellation: (Throwable) -> Unit)

    public fun tryResume(value: T, idempotent: Any?, onCancellation: (Throwable) -> Unit): Any?

    public fun xq0.resumeUndispatched(value: T)
}
