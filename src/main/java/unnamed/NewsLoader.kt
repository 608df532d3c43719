package unnamed

import java.util.UUID
import ru.fenroria.news.lib.core.exception.DataNotFoundException

/**
 * Loads a news list page by page ([PAGE_SIZE] items after the ones already received) and keeps what it loaded.
 * Items the [filter] refuses (repeats) are dropped. The first page shows the full-screen loading and, when it
 * fails or is empty, the error state; later pages show the bottom loader. Each loaded list also goes to the list
 * listener (subscribe), when it is not empty.
 */
class NewsLoader<T>(
    private val loadList: (Int, Int) -> Single<List<T>>,
    private val listener: Listener<T>,
    private val filter: ItemFilter<T>
) {
    interface Listener<T> {
        fun showError(showEmpty: Boolean, e: Throwable)

        fun showLoading(show: Boolean)

        fun onError(isBottom: Boolean)

        fun onLoadingLabel(show: Boolean)

        fun onBottomLoading(show: Boolean)

        fun showData(data: List<T>)

        fun onErrorDetails(error: Throwable)
    }

    private val loaded: MutableList<T> = ArrayList()
    private var received = 0
    private var hasMore = true
    private var disposable: Disposable? = null
    private var listListener: ((List<T>) -> Unit)? = null
    private var listId = UUID.randomUUID().toString()

    /** The items loaded so far, in order; callers may remove from it. */
    @get:JvmName("itemsList")
    val items: MutableList<T> get() = loaded

    val countItems: Int get() = loaded.size

    fun getItems(): MutableList<T> = loaded

    /** The id of the list now loaded (a new one on each reset), which analytics labels the list by. */
    fun getListId(): String = listId

    fun currentId(): String = listId

    fun subscribe(onList: (List<T>) -> Unit) {
        listListener = onList
    }

    fun setListListener(onList: (List<T>) -> Unit) = subscribe(onList)

    fun handleEmpty(onList: (List<T>) -> Unit) = subscribe(onList)

    /** Drops what was loaded and loads the first page with the full-screen loading. */
    fun reset() {
        clear()
        listener.showLoading(true)
        load()
    }

    /** Drops what was loaded and loads the first page under the pull-to-refresh spinner. */
    fun refresh() {
        clear()
        listener.onLoadingLabel(true)
        load()
    }

    /** Loads the next page, when there is one and none is loading (the adapter asks as the list's end nears). */
    fun clearItems() {
        if (disposable == null && hasMore && received > 0) {
            listener.onBottomLoading(true)
            load()
        }
    }

    fun dispose() {
        disposable?.dispose()
        disposable = null
    }

    private fun clear() {
        dispose()
        loaded.clear()
        filter.clear()
        received = 0
        hasMore = true
        listId = UUID.randomUUID().toString()
    }

    private fun load() {
        val isFirst = received == 0
        disposable = loadList(received, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                disposable = null
                received += page.size
                hasMore = page.size >= PAGE_SIZE
                page.filterTo(loaded) { filter.accept(it) }
                hideProgress()
                if (loaded.isEmpty()) {
                    listener.showError(true, DataNotFoundException(""))
                } else {
                    listener.showData(loaded.toList())
                    listListener?.invoke(loaded.toList())
                }
            }, { error ->
                disposable = null
                hideProgress()
                if (isFirst) listener.showError(true, error) else listener.onErrorDetails(error)
            })
    }

    private fun hideProgress() {
        listener.showLoading(false)
        listener.onLoadingLabel(false)
        listener.onBottomLoading(false)
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
