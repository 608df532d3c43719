package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * A sequence that can only be consumed once. Attempting to consume it a second time will throw an
 * [IllegalStateException].
 */
class OnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference(sequence)

    /**
     * getAndSet clears the reference atomically, so even concurrent callers get at most one
     * iterator.
     */
    override fun iterator() = sequenceRef.getAndSet(null)?.iterator()
        ?: throw IllegalStateException("This sequence can be consumed only once.")
}
