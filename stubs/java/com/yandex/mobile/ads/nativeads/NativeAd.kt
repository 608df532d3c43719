// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.nativeads

/** A loaded native ad; the stand-in's loaders never hand one out. */
interface NativeAd {
    val adAssets: NativeAdAssets
    val adType: NativeAdType

    fun setNativeAdEventListener(listener: NativeAdEventListener?)

    @Throws(NativeAdException::class)
    fun bindNativeAd(binder: NativeAdViewBinder)
}
