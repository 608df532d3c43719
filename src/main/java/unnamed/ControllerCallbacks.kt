/*
 * Six callbacks a host implements: open, close, refresh, loading state, retry, reset.
 */
package unnamed

interface ControllerCallbacks {

    fun onOpen()

    fun onClose()

    fun onRefresh()

    fun setLoading(isLoading: Boolean)

    fun onRetry()

    fun onReset()
}
