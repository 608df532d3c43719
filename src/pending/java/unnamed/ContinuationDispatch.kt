/*
 * Resumes a continuation with a result. A ContinuationWrapper is handed to its dispatcher, queued
 * on a running unconfined event loop, or run right away on the current thread. Any other
 * continuation is resumed directly. The first two paths store the converted state and resume mode
 * on the wrapper before handing it off. UNDEFINED and REUSABLE_CLAIMED are named status markers.
 */
package unnamed

import kotlin.coroutines.Continuation

internal val UNDEFINED = SendStatus("UNDEFINED")

@JvmField
internal val REUSABLE_CLAIMED = SendStatus("REUSABLE_CLAIMED")

internal fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    if (this is ContinuationWrapper<T>) {
        val newState = toState(result, onCancellation)
        if (dispatcher.isDispatchNeeded(context)) {
            state = newState
            resumeMode = 1
            dispatcher.dispatch(context, this)
        } else {
            val eventLoop = EventLoopHolder.eventLoop
            if (eventLoop.isUnconfinedLoopActive()) {
                state = newState
                resumeMode = 1
                eventLoop.dispatchUnconfined(this)
            } else {
                // Raised before running inline and lowered in the finally block, so the loop's use
                // count stays balanced even when resuming throws.
                eventLoop.incrementUseCount(true)
                try {
                    val job = context[Job]
                    // A job that is no longer active resumes with its cancellation instead of the result
                    val cancelled = if (job != null && !job.isActive) {
                        val cause = job.getCancellationException()
                        cancelCompletedResult(newState, cause)
                        resumeWith(Result.failure(cause))
                        true
                    } else {
                        false
                    }
                    if (!cancelled) {
                        val delegate = continuation
                        val element = countOrElement
                        val delegateContext = delegate.context
                        // The delegate's thread context is installed for the resume and restored
                        // in finally, either when there is no undispatched completion or when its
                        // clearThreadContext returns true.
                        val oldValue = updateThreadContext(delegateContext, element)
                        val undispatched = if (oldValue !== NO_THREAD_ELEMENTS) {
                            updateUndispatchedCompletion(delegate, delegateContext, oldValue)
                        } else {
                            null
                        }
                        try {
                            continuation.resumeWith(result)
                        } finally {
                            if (undispatched == null || undispatched.clearThreadContext()) {
                                restoreThreadContext(delegateContext, oldValue)
                            }
                        }
                    }
                    // Drains tasks queued on the unconfined loop during the resume before the loop
                    // is released.
                    while (eventLoop.processUnconfinedEvent()) {
                    }
                } catch (e: Throwable) {
                    handleFatalException(e, null)
                } finally {
                    eventLoop.decrementUseCount(true)
                }
            }
        }
    } else {
        resumeWith(result)
    }
}
