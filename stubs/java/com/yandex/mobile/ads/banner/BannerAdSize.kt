// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.banner

import android.content.Context

/** A banner's size in dp. */
class BannerAdSize private constructor(val width: Int, val height: Int) {

    companion object {
        /** An inline banner as wide as [width] dp and at most [maxHeight] dp high. */
        @JvmStatic
        fun inlineSize(context: Context, width: Int, maxHeight: Int): BannerAdSize = BannerAdSize(width, maxHeight)
    }
}
