// Stand-in for the app's billing client (Google Play's billing service, which can't be had here): it connects to
// no store and handles no purchase result, so the app runs unpaid.
package unnamed

import android.content.Intent

class Billing {

    fun connect() = Unit

    /**
     * No purchase flow is ever started, so no result is this client's.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    fun onDestroy() = Unit
}
