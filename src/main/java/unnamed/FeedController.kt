package unnamed

/** The feed row of the digest: the menu's feed entries, handed to the rows that show them. */
class FeedController {

    interface Listener {
        fun onItemsLoaded(list: List<FeedItem>)

        fun onAttached() {}
    }

    private val listeners = LinkedHashSet<Listener>()
    private var items: List<FeedItem> = emptyList()

    fun subscribe(listener: Listener) {
        listeners.add(listener)
        listener.onAttached()
        listener.onItemsLoaded(items)
    }

    fun unsubscribe(listener: Listener) {
        listeners.remove(listener)
    }

    fun update(feed: List<FeedItem>) {
        items = feed
        listeners.toList().forEach { it.onItemsLoaded(feed) }
    }
}
