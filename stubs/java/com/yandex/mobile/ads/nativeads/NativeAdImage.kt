// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.nativeads

interface NativeAdImage {
    val width: Int
    val height: Int
}
