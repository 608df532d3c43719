package unnamed

/**
 * Loads the digest and tells the screen what to show: the full-screen progress and error while there is nothing to
 * show, the refresh progress and an error label over the shown digest otherwise. Each digest the source emits (the
 * stored one, then the server's) is shown.
 */
class DigestLoader(private val source: (DigestParams) -> Observable<Digest>, private val callbacks: Callbacks) {

    interface Callbacks {
        fun onErrorLabel(show: Boolean, error: Throwable?)

        fun onDataLoaded(data: Digest)

        fun showError(error: Throwable)

        fun showLoading()

        fun showLoadingLabel(show: Boolean)
    }

    private var disposable: Disposable? = null
    private var data: Digest? = null

    fun currentData(): Digest? = data

    fun load(params: DigestParams) {
        disposable?.dispose()
        if (data == null) callbacks.showLoading() else callbacks.showLoadingLabel(true)
        disposable = source(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ digest ->
                data = digest
                callbacks.onErrorLabel(false, null)
                callbacks.onDataLoaded(digest)
            }, { error ->
                callbacks.showLoadingLabel(false)
                if (data == null) callbacks.showError(error) else callbacks.onErrorLabel(true, error)
            }, {
                callbacks.showLoadingLabel(false)
            })
    }

    fun release() {
        disposable?.dispose()
    }
}
