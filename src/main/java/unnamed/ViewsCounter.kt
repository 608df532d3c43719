package unnamed

/**
 * The views count of the article on screen: set from the loaded details, raised by what the read mark returns, and
 * shown by every header row that listens.
 */
class ViewsCounter {

    private var value: Long = 0

    private val listeners = LinkedHashSet<ViewsCounterListener>()

    val count: Long get() = value

    fun setCount(count: Long) {
        value = count
        notifyListeners()
    }

    fun increment(delta: Long) {
        if (delta == 0L) return
        value += delta
        notifyListeners()
    }

    fun addListener(listener: ViewsCounterListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ViewsCounterListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners() {
        listeners.toList().forEach { it.onViewsCountChanged(value) }
    }
}

interface ViewsCounterListener {
    fun onViewsCountChanged(count: Long)
}
