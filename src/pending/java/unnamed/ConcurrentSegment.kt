package unnamed

import kotlinx.atomicfu.atomic

/**
 * Pointers and cleaned slots share one atomic int, so both change in a single atomic step. The
 * cleaned count must stay below 65536.
 */
public abstract class ConcurrentSegment<S : ConcurrentSegment<S>>(id: Long, prev: S?, pointers: Int) : qj0<S>(prev) {
    public val id: Long = id

    // Upper bits hold the number of pointers, the lower 16 bits the number of cleaned slots.
    private val cleanedAndPointers = atomic(pointers shl 16)

    /**
     * This equals slotCount only when there are zero pointers and every slot is cleaned. Example:
     * slotCount 16 with one pointer and 16 cleaned gives 65552. Dropping the pointer gives 16, so
     * the segment is removed. The tail is never reported removed.
     */
    public override val isRemoved get() = cleanedAndPointers.value == slotCount && !isTail

    // Decrements the number of pointers; returns true if the segment is removed afterwards.
    public fun tryDecPointerAndRemove(): Boolean = this.cleanedAndPointers.addAndGet(-(1 shl 16)) == slotCount && !isTail

    // Counts one more cleaned slot and removes the segment once it is fully cleaned.
    public fun onSlotCleaned() {
        if (cleanedAndPointers.incrementAndGet() == slotCount && !isTail) remove()
    }

    // Increments the number of pointers; returns false if the segment is already removed.
    public fun tryIncPointers(): Boolean {
        // Retries until the compare-and-set wins against other threads updating the same int.
        while (true) {
            val cur = cleanedAndPointers.value
            if (cur == slotCount && !isTail) return false
            if (cleanedAndPointers.compareAndSet(cur, cur + (1 shl 16))) return true
        }
    }

    public abstract val slotCount: Int
}
