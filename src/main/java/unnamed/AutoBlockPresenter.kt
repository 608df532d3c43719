/*
 * Loads auto data, caches it in blockData, and reports the result to one registered listener. A
 * listener added while no load is running gets the current state at once. Otherwise it is notified
 * when the load finishes. The isShowBlock_Auto remote flag can force the empty state even when
 * data exists.
 */
package unnamed

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class AutoBlockPresenter(
    private val getAutoDataInteractor: GetAutoDataInteractor,
) : AutoBlockContract {

    private var disposable: Disposable? = null
    var blockData: AutoListCache? = null
    private var listener: AutoBlockContract.Listener? = null
    var loading = false

    private fun notifyListener() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val isShowBlock = remoteConfig.getBoolean("isShowBlock_Auto")
        if (blockData?.autoList.isNullOrEmpty() || !isShowBlock) {
            listener?.onDataEmpty()
        } else {
            listener?.onDataLoaded(blockData!!.autoList)
        }
    }

    override fun addListener(listener: AutoBlockContract.Listener) {
        this.listener = listener
        if (!loading) {
            notifyListener()
        }
    }

    override fun removeListener(listener: AutoBlockContract.Listener) {
        if (this.listener == listener) {
            this.listener = null
        }
    }

    override fun load() {
        // Disposing first stops an earlier load from overwriting a newer one.
        disposable?.dispose()
        loading = true
        disposable = getAutoDataInteractor.getAutoData().subscribe({
            loading = false
            blockData = it
            notifyListener()
        }, {
            // On failure the previous blockData is kept and reported again.
            loading = false
            notifyListener()
        })
    }

    override fun onDestroy() {
        listener = null
        disposable?.dispose()
    }
}
