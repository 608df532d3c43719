package unnamed

/**
 * The position the gallery shows now, handed to the list the gallery was opened from, so that the shared element
 * of the return transition is the photo shown last.
 */
class SharedElementObserver {

    interface Listener {
        fun onPositionChanged(position: Int)
    }

    private val listeners = LinkedHashSet<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun subscribe(listener: Listener) = addListener(listener)

    fun unsubscribe(listener: Listener) = removeListener(listener)

    fun updatePosition(position: Int) {
        listeners.toList().forEach { it.onPositionChanged(position) }
    }
}
