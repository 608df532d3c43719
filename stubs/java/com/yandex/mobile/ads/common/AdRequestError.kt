// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.common

import android.os.Handler
import android.os.Looper

/** Why an ad request failed; the stand-in only ever fails with [NO_FILL]. */
class AdRequestError(val code: Int, val description: String) {

    override fun toString(): String = "AdRequestError(code=$code, description=$description)"

    companion object {
        const val NO_FILL = 4

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** Reports "no fill" to [deliver] later, on the main looper, as the SDK reports its results. */
        internal fun postNoFill(deliver: (AdRequestError) -> Unit) {
            mainHandler.post { deliver(AdRequestError(NO_FILL, "No fill: no ads are served here")) }
        }
    }
}
