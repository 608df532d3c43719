// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.common

/** What an ad impression reports; the stand-in has no impressions. */
interface ImpressionData {
    val rawData: String
}
