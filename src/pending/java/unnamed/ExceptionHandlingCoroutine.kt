/*
 * A coroutine that sends an unhandled job exception to CoroutineExceptions with its context and
 * returns true to mark it handled.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

private open class ExceptionHandlingCoroutine(
    parentContext: CoroutineContext,
    active: Boolean
) : BaseCoroutine<Unit>(parentContext, true, active) {
    override fun handleJobException(exception: Throwable): Boolean {
        CoroutineExceptions.handleCoroutineException(context, exception)
        return true
    }
}
