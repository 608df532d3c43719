/*
 * Drives loading of news details through a small state machine: each LoadState implementation
 * decides how load, success, error and cancel events move the presenter on and what ViewController
 * shows. Only one subscription runs at a time, since each fetch disposes the earlier one, and the
 * outcome goes to whichever state is current when it arrives. After a first success, loading the
 * same newsId again fetches only when forceUpdate is set and shows a label instead of the loading
 * view, while a different newsId starts over. stop ends the subscription and moves every state to
 * IdleState, which ignores all events, so later load calls do nothing.
 */
package unnamed

internal class NewsDetailsPresenter constructor(
    private val loadDetails: (DetailsParams) -> Single<DetailsResult>,
    private val viewController: ViewController
) {
    /**
     * Holds the single in-flight fetch and is replaced by each fetchDetails call.
     */
    private var disposable: Disposable? = null
    private var state: LoadState = InitialState()
    /**
     * Last successful result; RefreshState compares its newsId with new requests, and setData can
     * fill it from outside.
     */
    var details: DetailsResult? = null

    fun stop() {
        disposable?.dispose()
        state.cancel()
    }

    fun load(params: DetailsParams) = state.onLoad(params)

    fun getData(): DetailsResult? = details

    fun setData(data: DetailsResult) {
        details = data
    }

    fun release() = stop()

    private fun setState(state: LoadState) {
        this.state = state
    }

    private fun fetchDetails(detailsParams: DetailsParams) {
        // Disposing first means a response from a superseded request never reaches the state
        // machine.
        disposable?.dispose()
        disposable = loadDetails(detailsParams).subscribe(
            { state.onSuccess(it) },
            { state.onError(it) }
        )
    }

    // Each state ignores the events it does not handle
    private interface LoadState {
        fun onLoad(params: DetailsParams) {}
        fun onSuccess(newsDetailsContainer: DetailsResult) {}
        fun onError(error: Throwable) {}
        fun cancel() {}
    }

    internal interface ViewController {
        fun showLoading()
        fun showError(e: Throwable)
        fun showDetails(details: DetailsResult)
        fun showLoadingLabel(visible: Boolean)
        fun showErrorLabel(visible: Boolean, e: Throwable? = null)
    }

    private inner class InitialState : LoadState {
        override fun onLoad(params: DetailsParams) {
            // The state is set and the loading shown before fetching, so a result delivered
            // synchronously reaches the new state and replaces the loading view.
            setState(LoadedState())
            viewController.showLoading()
            fetchDetails(params)
        }

        override fun cancel() {
            setState(IdleState())
        }
    }

    private inner class IdleState : LoadState

    private inner class LoadedState : LoadState {
        override fun onSuccess(newsDetailsContainer: DetailsResult) {
            setState(RefreshState())
            details = newsDetailsContainer
            viewController.showDetails(newsDetailsContainer)
        }

        /**
         * LoadingState accepts a new load, so a retry is possible after showError.
         */
        override fun onError(error: Throwable) {
            setState(LoadingState())
            viewController.showError(error)
        }

        override fun cancel() {
            setState(IdleState())
        }
    }

    private inner class LoadingState : LoadState {
        override fun onLoad(params: DetailsParams) {
            setState(LoadedState())
            viewController.showLoading()
            fetchDetails(params)
        }

        override fun cancel() {
            setState(IdleState())
        }
    }


    private inner class RefreshState : LoadState {
        override fun onLoad(params: DetailsParams) {
            // Example: details hold newsId 5 and a load for 7 arrives, giving a full reload; a
            // load for 5 with forceUpdate refreshes under the label; a load for 5 without it is
            // ignored.
            if (params.newsId != details?.details?.newsId) {
                setState(LoadedState())
                viewController.showLoading()
                fetchDetails(params)
            } else if (params.forceUpdate) {
                setState(ErrorState())
                viewController.showLoadingLabel(true)
                fetchDetails(params)
            }
        }

        override fun cancel() {
            setState(IdleState())
        }
    }

    private inner class ErrorState : LoadState {
        override fun onSuccess(newsDetailsContainer: DetailsResult) {
            setState(RefreshState())
            viewController.showLoadingLabel(false)
            // Set before showing, as on the first load: showing reads the details back.
            details = newsDetailsContainer
            viewController.showDetails(newsDetailsContainer)
        }

        override fun onError(error: Throwable) {
            setState(LoadingLabelState())
            viewController.showLoadingLabel(false)
            viewController.showErrorLabel(true, error)
        }

        override fun cancel() {
            setState(IdleState())
        }
    }

    private inner class LoadingLabelState : LoadState {
        override fun onLoad(params: DetailsParams) {
            // Loads without forceUpdate are dropped, whatever their newsId, while the error label
            // is shown.
            if (!params.forceUpdate) {
                return
            }
            setState(ErrorState())
            viewController.showErrorLabel(false)
            viewController.showLoadingLabel(true)
            fetchDetails(params)
        }

        override fun cancel() {
            setState(IdleState())
        }
    }
}
