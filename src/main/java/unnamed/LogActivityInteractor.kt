package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Logs the digest's blocks as they come into view: each item of the shown list once, when its row is on screen.
 * [init] starts a new showing (a new list), so every block may be logged again.
 */
class LogActivityInteractor {

    private val logged = HashSet<Int>()

    fun logVisibleItems(recyclerView: RecyclerView, init: Boolean, list: List<Pair<Any, Boolean>>) {
        if (init) logged.clear()
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return
        for (position in first..minOf(last, list.size - 1)) {
            val (item, alreadyLogged) = list[position]
            if (!alreadyLogged && logged.add(position)) {
                val block = (item as? LayoutNewsItem)?.item ?: item
                AnalyticsTracker.track(LoadBlockEvent(block.javaClass.simpleName))
            }
        }
    }
}
