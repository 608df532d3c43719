// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.nativeads

import android.content.Context
import com.yandex.mobile.ads.common.AdRequestError

/** Loads slider ads: each request reports no fill to the listener, later, on the main looper. */
class SliderAdLoader(context: Context) {

    private var listener: SliderAdLoadListener? = null

    fun setSliderAdLoadListener(listener: SliderAdLoadListener?) {
        this.listener = listener
    }

    fun loadSlider(configuration: NativeAdRequestConfiguration) {
        AdRequestError.postNoFill { listener?.onSliderAdFailedToLoad(it) }
    }
}
