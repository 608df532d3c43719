// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.nativeads

import android.content.Context
import com.yandex.mobile.ads.common.AdRequestError

/** Loads native ads: each request reports no fill to the listener, later, on the main looper. */
class NativeAdLoader(context: Context) {

    private var listener: NativeAdLoadListener? = null

    fun setNativeAdLoadListener(listener: NativeAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: NativeAdRequestConfiguration) {
        AdRequestError.postNoFill { listener?.onAdFailedToLoad(it) }
    }
}
