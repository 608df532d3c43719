// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.nativeads

import android.widget.ImageView
import android.widget.TextView

/** Which view of a [NativeAdView] shows which part of an ad. */
class NativeAdViewBinder private constructor(val nativeAdView: NativeAdView, val views: Map<String, Any>) {

    class Builder(private val nativeAdView: NativeAdView) {

        private val views = linkedMapOf<String, Any>()

        private fun set(asset: String, view: Any?) = apply { if (view != null) views[asset] = view else views.remove(asset) }

        fun setAgeView(view: TextView?) = set("age", view)
        fun setBodyView(view: TextView?) = set("body", view)
        fun setCallToActionView(view: TextView?) = set("call_to_action", view)
        fun setDomainView(view: TextView?) = set("domain", view)
        fun setFaviconView(view: ImageView?) = set("favicon", view)
        fun setFeedbackView(view: ImageView?) = set("feedback", view)
        fun setIconView(view: ImageView?) = set("icon", view)
        fun setMediaView(view: MediaView?) = set("media", view)
        fun setPriceView(view: TextView?) = set("price", view)
        fun setSponsoredView(view: TextView?) = set("sponsored", view)
        fun setTitleView(view: TextView?) = set("title", view)
        fun setWarningView(view: TextView?) = set("warning", view)

        fun build(): NativeAdViewBinder = NativeAdViewBinder(nativeAdView, views.toMap())
    }
}
