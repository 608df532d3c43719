/*
 * Only isConnected needs an implementation; the other three checks just return it.
 */
package unnamed

interface NetworkManager {
    fun isConnected(): Boolean

    fun isNetworkAvailable(): Boolean = isConnected()

    fun isOnline(): Boolean = isConnected()

    fun isNetworkEnabled(): Boolean = isConnected()
}
