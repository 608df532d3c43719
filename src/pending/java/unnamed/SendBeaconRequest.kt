/*
 * Holds the data needed to send a beacon; from copies the URL, headers and payload of a beacon
 * item.
 */
package unnamed

import android.net.Uri

import org.json.JSONObject

data class SendBeaconRequest(
    val url: Uri,
    val headers: Map<String, String>,
    val payload: JSONObject?,
    val cookieStorage: CookieStorage?
) {
    companion object {
        /**
         * Requests built here always have a null cookieStorage, even though track() is still
         * called on the item.
         */
        fun from(beaconItem: BeaconItem): SendBeaconRequest {
            return SendBeaconRequest(
                beaconItem.url(),
                beaconItem.headers(),
                beaconItem.payload(),
                // the item's cookie storage is read but not carried over
                beaconItem.track().let { null }
            )
        }
    }
}
