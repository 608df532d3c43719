// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.nativeads

import com.yandex.mobile.ads.common.AdRequestError

interface SliderAdLoadListener {
    fun onSliderAdLoaded(sliderAd: SliderAd)
    fun onSliderAdFailedToLoad(error: AdRequestError)
}
