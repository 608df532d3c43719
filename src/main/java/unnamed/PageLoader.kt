package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The items of a pager ([items], starting with those it was opened with) and the loading of more: when the
 * current page comes within [PRELOAD_DISTANCE] of the end, the next [PAGE_SIZE] items are asked for from
 * [loadList] (offset = how many the source has given so far), those that pass [filter] are appended and the
 * whole list goes to [callback]. An empty page means the source has no more.
 */
class PageLoader<T>(
        private val items: MutableList<T>,
        private val loadList: (Int, Int) -> Single<List<T>>,
        private val callback: Callback<T>,
        private val filter: ItemFilter<T>
) {

    interface Callback<T> {
        fun showData(data: List<T>)
    }

    private var offset = items.size
    private var loading: Disposable? = null
    private var endReached = false

    fun getPages(): List<T> = ArrayList(items)

    fun loadPage(position: Int) {
        if (endReached || loading != null || position < items.size - PRELOAD_DISTANCE) return
        loading = loadList(offset, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                loading = null
                offset += page.size
                if (page.isEmpty()) {
                    endReached = true
                    return@subscribe
                }
                val added = page.filter { filter.accept(it) }
                if (added.isNotEmpty()) {
                    items.addAll(added)
                    callback.showData(getPages())
                }
            }, {
                // a failed page is asked for again when the next page is selected
                loading = null
            })
    }

    fun clear() {
        loading?.dispose()
        loading = null
        filter.clear()
    }

    companion object {
        const val PAGE_SIZE = 20
        const val PRELOAD_DISTANCE = 3
    }
}
