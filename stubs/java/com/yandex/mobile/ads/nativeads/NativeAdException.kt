// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.nativeads

/** Binding an ad to views that don't fit it. */
class NativeAdException(message: String) : Exception(message)
