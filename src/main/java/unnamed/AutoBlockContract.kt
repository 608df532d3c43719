package unnamed

/**
 * The auto block's loader as its user sees it: one listener is told of the loaded offers, or that there are none to
 * show.
 */
interface AutoBlockContract {

    interface Listener {
        fun onDataLoaded(list: List<AutoItem>)

        fun onDataEmpty()
    }

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    fun load()

    fun onDestroy()
}
