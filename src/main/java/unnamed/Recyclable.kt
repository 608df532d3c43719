package unnamed

/**
 * A view holder that releases what it holds (loads, subscriptions, players) when the list
 * recycles it.
 */
interface Recyclable {

    fun onRecycled()
}
