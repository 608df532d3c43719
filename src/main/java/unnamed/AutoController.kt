package unnamed

/**
 * The auto.ru block of the digest and of the article page: [AutoBlockPresenter] loads the offers of the current region
 * (the stored ones while fresh, else the server's) and hides the block by its remote flag; every row that shows the
 * block is told of them, and stays collapsed while there are none to show.
 */
class AutoController(newsRepository: NewsDataRepository, preferencesFacade: PreferencesFacade) : AutoBlockContract.Listener {

    interface Listener {
        fun onItemsLoaded(list: List<AutoItem>)

        fun onLoadingStarted()
    }

    private val presenter = AutoBlockPresenter(GetAutoDataInteractor(newsRepository, preferencesFacade))
    private val listeners = LinkedHashSet<Listener>()

    /** A row that joins after the load gets the loaded offers at once. */
    fun addListener(listener: Listener) {
        listeners.add(listener)
        listener.onLoadingStarted()
        presenter.addListener(this)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun load() {
        listeners.toList().forEach { it.onLoadingStarted() }
        presenter.load()
    }

    fun onDestroy() {
        presenter.onDestroy()
        listeners.clear()
    }

    override fun onDataLoaded(list: List<AutoItem>) = listeners.toList().forEach { it.onItemsLoaded(list) }

    override fun onDataEmpty() = listeners.toList().forEach { it.onLoadingStarted() }
}

/**
 * The auto block's offers of the current region: the stored ones while fresh, else the server's.
 */
class GetAutoDataInteractor(private val newsRepository: NewsDataRepository, private val preferencesFacade: PreferencesFacade) {
    fun getAutoData(): Single<AutoListCache> =
        newsRepository.getAutoData(preferencesFacade.getCurrentRegionId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
