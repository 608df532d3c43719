// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.nativeads

/** A native ad's listener that is also told when the user closes the ad. */
interface ClosableNativeAdEventListener : NativeAdEventListener {
    fun closeNativeAd()
}
