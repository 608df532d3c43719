/*
 * Implements a channel that buffers at most one element. Each send either hands the element
 * straight to a waiting receiver or replaces the stored value, and any element it replaces goes to
 * the undelivered-element callback. A ReentrantLock guards the single slot and the receiver queue.
 * A receive takes the stored value and resets the slot to EMPTY, and closing clears the slot the
 * same way.
 */
package unnamed

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.internal.UndeliveredElementException

internal open class ConflatedChannel<E>(onUndeliveredElement: Function1<E, Unit>?): AbstractChannel<E>(onUndeliveredElement) {
    private val lock = ReentrantLock()
    /**
     * Holds the one buffered element, or the EMPTY sentinel when nothing is stored.
     */
    private var value: Any? = EMPTY
    final override val isBufferAlwaysFull get() = false
    final override val isBufferFull get() = false
    final override fun isBufferEmpty(): Boolean = lock.withLock { value === EMPTY }
    final override val isBufferAlwaysEmpty: Boolean get() = false

    /**
     * Callers hold the lock; a callback failure is returned rather than thrown, so the caller
     * picks when to throw it.
     */
    private fun swapValue(element: Any?): UndeliveredElementException? {
        val old = value
        var undeliveredElementException: UndeliveredElementException? = null
        if (old !== EMPTY) undeliveredElementException = (onUndeliveredElement as Function1<E, Unit>?)?.callUndeliveredElementCatchingException(old as E)
        value = element
        return undeliveredElementException
    }

    override fun enqueueReceiveInternal(receive: Receive<E>): Boolean = lock.withLock { super.enqueueReceiveInternal(receive) }

    /**
     * The slot is cleared under the lock and the superclass close runs before any callback failure
     * is thrown, so closing always completes first.
     */
    override fun onClosedIdempotent(wasClosed: Boolean) {
        var undeliveredElementException: UndeliveredElementException?
        lock.withLock {
            undeliveredElementException = swapValue(EMPTY)
        }
        super.onClosedIdempotent(wasClosed)
        if (undeliveredElementException != null) {
            throw undeliveredElementException as UndeliveredElementException
        }
    }

    override fun pollInternal(): Any? {
        return lock.withLock {
            val curValue = value
            return if (curValue !== EMPTY) {
                value = EMPTY
                curValue
            } else {
                // With nothing stored, this returns the closed token if the channel is closed for
                // send, else POLL_FAILED.
                return closedForSendOrNull() ?: POLL_FAILED
            }
        }
    }

    override fun bufferDebugString(): String {
        return lock.withLock { "(value=$value)" }
    }

    override fun offerInternal(element: E): Any {
        var resumed: ReceiveOrClosed<E>? = null
        return lock.withLock {
            val closed = closedForSendOrNull()
            if (closed != null) return closed
            if (value === EMPTY) {
                // Receivers can only be waiting while the slot is empty, so the queue is drained
                // only then; a receiver that fails to resume is taken off and the next one is
                // tried.
                do {
                    val receive = takeFirstReceiveOrPeekClosed() ?: break  // break when no receivers queued
                    if (receive is Closed<*>) return receive  // return when closed for send
                    if (receive.tryResumeReceive(element, null) != null) {
                        resumed = receive
                        break
                    }
                } while (true)
            }
            val receiver = resumed
            if (receiver == null) {
                val undeliveredElementException = swapValue(element)
                if (undeliveredElementException != null) throw undeliveredElementException as Throwable
                return OFFER_SUCCESS
            } else receiver
        }.also {
            it.completeResumeReceive(element)
            return it.offerResult
        }
    }
}
