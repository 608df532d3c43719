/*
 * Declares a receiver that suspends for values, can be cancelled and can be iterated.
 */
package unnamed

import java.util.concurrent.CancellationException

interface ReceiveChannel<out E> {

    suspend fun receive(): ValueResult<out E>

    fun cancel(cause: CancellationException)

    operator fun iterator(): ChannelIterator<E>
}
