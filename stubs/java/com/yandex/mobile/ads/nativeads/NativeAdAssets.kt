// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.nativeads

/** The parts of a native ad that the app reads. */
interface NativeAdAssets {
    val icon: NativeAdImage?
    val image: NativeAdImage?
    val media: NativeAdMedia?
    val warning: String?
}
