/*
 * Shows a Yandex banner ad as one row type in a RecyclerView built with AdapterDelegates: a row
 * whose item is a BannerItem gets a holder that inflates the banner layout and starts the ad load
 * in its constructor. The parent's width at creation time sizes the banner. A listener made for
 * each holder hides the placeholder view once a load succeeds or fails. Load, click, leave and
 * return callbacks each report a YandexMetrica event, while failures and impressions go to
 * AnalyticsTracker.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.yandex.metrica.AdType
import com.yandex.metrica.YandexMetrica
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import java.util.HashMap
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.news.R

class BannerAdDelegate() : AdapterDelegate<List<Any>>() {

    /**
     * Claims a position only by the runtime type of its item, so any BannerItem in the list is
     * drawn by this delegate whatever its contents.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is BannerItem
    }

    /**
     * The parent's current width is captured here and fixed for this holder; if the parent has not
     * been laid out yet, that width is 0.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BannerViewHolder(parent.inflate(R.layout.details_item_banner), parent.width)
    }

    /**
     * Binding does nothing, so a recycled holder keeps the banner it loaded when it was created,
     * and no item data reaches the view.
     */
    override fun onBindViewHolder(items: List<Any>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    }

    @SuppressLint("SuspiciousIndentation")
    inner class BannerViewHolder(itemView: View, private val width: Int) : RecyclerView.ViewHolder(itemView) {

        /**
         * Setup runs in the constructor, so each new holder sends one ad request. Any exception
         * thrown here is caught, and the row stays as inflated.
         */
        init {
            try {
                val bannerAdView = itemView.findViewById<BannerAdView>(R.id.bannerView)
                val viewBanner = itemView.findViewById<View>(R.id.viewBanner)
                val app: CoreApp = itemView.context.getApplicationContext() as CoreApp

                val adId = app.f().a()
                // An empty ad unit id skips all setup, so no listener is attached and the
                // placeholder is never hidden.
                if (adId.isNotEmpty()) {
                    bannerAdView?.let {
                        bannerAdView.setAdUnitId(adId)
                        // The inline size takes a width in dp and a maximum height of 300 dp, so
                        // the banner fills the row width and adapts its height.
                        bannerAdView.setAdSize(
                            BannerAdSize.inlineSize(
                                bannerAdView.context,
                                width.pxToDp(),
                                300
                            )
                        )

                        // The listener must be set before loadAd so that it receives the load
                        // result.
                        bannerAdView.setBannerAdEventListener(
                            BannerAdListener(
                                viewBanner,
                                adId,
                                bannerAdView,
                                bannerAdView
                            )
                        )
                        val adRequest = AdRequest.Builder().build()
                        bannerAdView.loadAd(adRequest)
                    }

                }
            } catch (ex: Exception) {
                ex.stackTrace.toString()
            }
        }

        /**
         * Holds the views that a callback changes: the placeholder, hidden on success or failure,
         * and the ad view, collapsed on failure.
         */
        inner class BannerAdListener(
            private val placeholder: View?,
            private val adUnitId: String,
            private val adView: BannerAdView,
            private val toastView: BannerAdView
        ) : BannerAdEventListener {

            /**
             * Success reveals the banner by hiding the placeholder, then reports the event with
             * method set to onAdLoaded.
             */
            override fun onAdLoaded() {
                placeholder?.let { it.hide() }
                "AdsBannerDelegate onAdLoaded: $adUnitId"
                val eventParameters: MutableMap<String, Any> =
                    HashMap()
                eventParameters["method"] = "onAdLoaded"
                YandexMetrica.reportEvent(
                    "AdsBannerDelegate",
                    eventParameters
                )
            }

            /**
             * Failure logs the error, hides the placeholder and sets the ad view's width to 0 so
             * the row takes no horizontal space.
             */
            override fun onAdFailedToLoad(error: AdRequestError) {
                AnalyticsTracker.logAdError(error)
                val error = "AdsBannerDelegate AdRequestError ${error.description}"
                placeholder?.let { it.hide() }
                adView.layoutParams?.let { it.width = 0 }
                // A change to layoutParams takes effect only at the next layout pass, which this
                // call requests.
                adView.requestLayout()
            }

            override fun onAdClicked() {
                // Called when a click is recorded for an ad.
                "onAdClicked: $adUnitId"
                val eventParameters: MutableMap<String, Any> =
                    HashMap()
                eventParameters["method"] = "onAdClicked"
                YandexMetrica.reportEvent(
                    "AdsBannerDelegate",
                    eventParameters
                )
            }

            override fun onLeftApplication() {
                // Called when user is about to leave application (e.g., to go to the browser),
                // as a result of clicking on the ad.
                val eventParameters: MutableMap<String, Any> =
                    HashMap()
                eventParameters["method"] = "onLeftApplication"
                YandexMetrica.reportEvent(
                    "AdsBannerDelegate",
                    eventParameters
                )
            }

            override fun onReturnedToApplication() {
                // Called when user returned to application after click.
                val eventParameters: MutableMap<String, Any> =
                    HashMap()
                eventParameters["method"] = "onReturnedToApplication"
                YandexMetrica.reportEvent(
                    "AdsBannerDelegate",
                    eventParameters
                )
            }

            /**
             * Reports an impression with AdType.BANNER. If that logging throws, the impression's
             * raw data appears in a long toast instead.
             */
            override fun onImpression(impressionData: ImpressionData?) {
                try {

                    AnalyticsTracker.logImpression(impressionData, AdType.BANNER)
                } catch (ex: Exception) {
                    // impressionData may be null; the safe call then yields null, and toString
                    // gives the text "null".
                    Toast
                        .makeText(
                            toastView.context,
                            impressionData?.rawData.toString(),
                            Toast.LENGTH_LONG
                        )
                        .show()
                }

            }
        }

    }

    companion object
}
