package unnamed

/**
 * The stories of the digest: fetched when due, then the stored ones observed; each change is handed to [callbacks]
 * ([Callbacks.onShow] once, when the first stories arrive).
 */
class StoriesBlock(private val storiesInteractor: GetStoriesInteractor, private val callbacks: Callbacks) {

    interface Callbacks {
        fun onReset()

        fun onShow()

        fun onStoryChanged(story: DateSection)
    }

    private var stories: List<NewsStat>? = null
    private var disposable: Disposable? = null
    private var shown = false

    fun stories(): List<NewsStat>? = stories

    fun load(refresh: Boolean) {
        disposable?.dispose()
        disposable = storiesInteractor.updateStories(refresh)
            .onErrorReturnItem(false)
            .flatMapObservable { storiesInteractor.observeStories() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                stories = list
                if (list.isEmpty()) {
                    callbacks.onReset()
                } else {
                    callbacks.onStoryChanged(DateSection(list))
                    if (!shown) {
                        shown = true
                        callbacks.onShow()
                    }
                }
            }, { callbacks.onReset() })
    }

    fun release() {
        disposable?.dispose()
    }
}
