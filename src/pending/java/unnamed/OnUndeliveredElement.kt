package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.UndeliveredElementException

/**
 * Builds a cancellation callback that ignores the cause and reports handler failures to the
 * context's exception handling instead of throwing.
 */
public fun <E> bindCancellationHandler(handler: (E) -> Unit, element: E, context: CoroutineContext): (cause: Throwable) -> Unit =
    { callOnUndeliveredElement(handler, element, context) }

public fun <E> callOnUndeliveredElement(
    handler: (E) -> Unit,
    element: E,
    context: CoroutineContext
) {
    // A null result means the handler completed. Otherwise the wrapped failure goes to
    // handleCoroutineException.
    catchUndeliveredElementException(handler, element, null)
        ?.let { sendException ->
            handleCoroutineException(context, sendException)
        }
}

/**
 * Invokes [handler] on [element]. An exception thrown by the handler is wrapped into a new
 * [UndeliveredElementException], unless [undeliveredElementException] is given and has another
 * cause, in which case it is added to it as suppressed.
 */
public fun <E> catchUndeliveredElementException(
    handler: (E) -> Unit,
    element: E,
    undeliveredElementException: UndeliveredElementException? = null
): UndeliveredElementException? {
    try {
        handler(element)
    } catch (ex: Throwable) {
        // A fresh wrapper is made when none exists or when the handler rethrew the existing cause,
        // so that throwable is not attached twice.
        if (undeliveredElementException == null || undeliveredElementException.cause === ex) {
            return UndeliveredElementException("Exception in undelivered element handler for $element", ex)
        } else {
            undeliveredElementException.addSuppressed(ex)
        }
    }
    return undeliveredElementException
}
