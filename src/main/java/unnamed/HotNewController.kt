package unnamed

/** The hot news banner at the head of the digest: the latest hot news, or none, for the row that shows it. */
class HotNewController {

    interface Listener {
        fun onHotNew(hotNew: GreetingItem?)
    }

    private val listeners = LinkedHashSet<Listener>()
    var hotNew: GreetingItem? = null
        private set

    fun show(hotNew: GreetingItem?) {
        this.hotNew = hotNew
        listeners.toList().forEach { it.onHotNew(hotNew) }
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
        listener.onHotNew(hotNew)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }
}

typealias HotNew = GreetingItem
