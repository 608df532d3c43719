/*
 * Configures a Yandex banner ad view inside a RecyclerView item and starts loading an ad while the
 * holder is being constructed. No other method here requests an ad, so each holder loads at most
 * once. The nested listener handles the SDK's banner events. On success it hides the placeholder.
 * On failure it also hides the placeholder and sets the ad view's width to 0. Clicks and app
 * switches are reported to AppMetrica, and impressions go to AnalyticsTracker.
 */
package ru.fenroria.news.lib.core.ads

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.yandex.metrica.AdType
import com.yandex.metrica.YandexMetrica
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

import java.util.HashMap

import ru.fenroria.news.lib.core.R
import unnamed.AnalyticsTracker
import unnamed.ViewUtils
import unnamed.pxToDp

/**
 * blockId is the ad unit id. width is converted with pxToDp before it is used for the inline size,
 * while maxHeight is passed through unconverted.
 */
class BannerAdViewHolder(
        itemView: View,
        val blockId: String,
        val width: Int,
        val maxHeight: Int) : RecyclerView.ViewHolder(itemView) {

    private class BannerAdListener(private val placeholder: View?,
                                   private val bannerView: BannerAdView,
                                   private val adView: BannerAdView) : BannerAdEventListener {

        /**
         * On failure the placeholder is hidden and the ad view's width is set to 0. requestLayout
         * makes the new width take effect.
         */
        override fun onAdFailedToLoad(adRequestError: AdRequestError) {
            AnalyticsTracker.logAdError(adRequestError)
            placeholder?.let {
                ViewUtils.hide(placeholder)
            }
            val layoutParams = adView.layoutParams
            // The layout params can be null before the view is attached to a parent. In that case
            // only requestLayout runs.
            layoutParams?.let {
                layoutParams.width = 0
            }
            adView.requestLayout()
        }

        override fun onAdLoaded() {
            placeholder?.let {
                ViewUtils.hide(placeholder)
            }
            val params = HashMap<String, Any>()
            params["method"] = "onAdLoaded"
            YandexMetrica.reportEvent("AdsBannerDelegate", params)
        }

        override fun onAdClicked() {
            val params = HashMap<String, Any>()
            params["method"] = "onAdClicked"
            YandexMetrica.reportEvent("BannerAdViewHolder", params)
        }

        override fun onLeftApplication() {
            val params = HashMap<String, Any>()
            params["method"] = "onLeftApplication"
            YandexMetrica.reportEvent("AdsBannerDelegate", params)
        }

        override fun onReturnedToApplication() {
            val params = HashMap<String, Any>()
            params["method"] = "onReturnedToApplication"
            YandexMetrica.reportEvent("BannerAdViewHolder", params)
        }

        /**
         * Sent when impression is recorded for an ad.
         *
         * @param impressionData Data with information about impression. May be null.
         */
        override fun onImpression(impressionData: ImpressionData?) {
            // If impression logging throws, the raw impression data is shown in a toast instead.
            // For a null impressionData the toast text is the string "null".
            try {
                AnalyticsTracker.logImpression(impressionData, AdType.BANNER)
            } catch (e: Exception) {
                Toast.makeText(bannerView.context, impressionData?.rawData.toString(), Toast.LENGTH_LONG).show()
            }
        }
    }

    init {
        try {
            val bannerView: BannerAdView? = itemView.findViewById(R.id.bannerView)
            val placeholderView: View? = itemView.findViewById(R.id.viewBanner)
            // The ad is configured only when the block id is non-empty and the banner view exists.
            // Otherwise no listener is attached and the placeholder stays visible.
            if (blockId.isNotEmpty() && bannerView != null) {
                bannerView.setAdUnitId(blockId)
                bannerView.setAdSize(BannerAdSize.inlineSize(bannerView.context, width.pxToDp(),
                        maxHeight))
                // The same banner view fills both listener slots: one supplies the toast context
                // and the other is collapsed on failure.
                bannerView.setBannerAdEventListener(BannerAdListener(placeholderView, bannerView, bannerView))
                val adRequest = AdRequest.Builder().build()
                bannerView.loadAd(adRequest)
            }
        } catch (e: java.lang.Exception) {
            e.stackTrace
        }

    }

    companion object {
        const val TAG = "BannerAdViewHolder"
    }
}
