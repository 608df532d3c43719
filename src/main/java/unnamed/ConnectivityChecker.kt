/*
 * Answers NetworkManager's connectivity query using the system ConnectivityManager, fetched once
 * at construction.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager

class ConnectivityChecker(context: Context) : NetworkManager {
    private var connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @SuppressLint("MissingPermission")
    override fun isConnected(): Boolean {
        val activeNetwork = connectivityManager.activeNetworkInfo
        // Yields false when no active network exists, otherwise that network's connected state.
        return activeNetwork != null && activeNetwork.isConnected
    }
}
