package unnamed

/**
 * The auto.ru block of the digest and of the article page: loads the offers of the current region (the stored ones
 * while fresh, else the server's) and hands them to the rows that show the block.
 */
class AutoController(private val newsRepository: NewsRepository3, private val preferencesFacade: PreferencesFacade) {

    interface Listener {
        fun onItemsLoaded(list: List<AutoItem>)

        fun onLoadingStarted()
    }

    private val listeners = LinkedHashSet<Listener>()
    private var items: List<AutoItem>? = null
    private var disposable: Disposable? = null

    /** A row that joins after the load gets the loaded offers at once. */
    fun addListener(listener: Listener) {
        listeners.add(listener)
        items?.let { listener.onItemsLoaded(it) } ?: listener.onLoadingStarted()
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun load() {
        disposable?.dispose()
        listeners.toList().forEach { it.onLoadingStarted() }
        disposable = newsRepository.getAuto2(preferencesFacade.getCurrentRegionId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cache ->
                items = cache.autoList
                listeners.toList().forEach { it.onItemsLoaded(cache.autoList) }
            }, { items = null })
    }

    fun onDestroy() {
        disposable?.dispose()
        listeners.clear()
    }
}
