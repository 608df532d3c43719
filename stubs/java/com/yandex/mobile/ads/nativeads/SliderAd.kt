// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.nativeads

/** A set of native ads shown as slides; the stand-in's loaders never hand one out. */
interface SliderAd {
    val nativeAds: List<NativeAd>

    @Throws(NativeAdException::class)
    fun bindSliderAd(binder: NativeAdViewBinder?)
}
