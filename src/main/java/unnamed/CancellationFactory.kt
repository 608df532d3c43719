/*
 * Builds a CancellationException with a cause, which its constructor cannot take.
 */
@file:JvmName("CancellationFactory")

package unnamed

import java.util.concurrent.CancellationException

fun createCancellationException(message: String?, cause: Throwable?): CancellationException {
    val exception = CancellationException(message)
    exception.initCause(cause)
    return exception
}
