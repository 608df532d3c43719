/*
 * Shows a small native ad supplied by AdsStorage in a RecyclerView item. The ad views are looked
 * up once in init and combined into a single NativeAdViewBinder. bind() collapses the item to zero
 * height and registers the holder as a storage listener. A loaded ad then restores WRAP_CONTENT
 * height and is bound. Both load outcomes call onAdLoadIsOver. onRecycled unregisters the holder
 * and drops the ad. Styling, domain visibility and the block-id label are applied only when
 * nativeAdParameters is provided.
 */
package ru.fenroria.news.lib.core.ads

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.yandex.metrica.AdType
import com.yandex.metrica.YandexMetrica
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.nativeads.ClosableNativeAdEventListener
import com.yandex.mobile.ads.nativeads.MediaView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder

import java.util.HashMap

import ru.fenroria.news.lib.core.R
import unnamed.AnalyticsTracker
import unnamed.NativeAdParameters
import unnamed.Recyclable
import unnamed.dpToPx
import unnamed.setButtonBorderWidth
import unnamed.setButtonColors
import unnamed.showMessage

class SmallNativeAdViewHolder(
        itemView: View,
        private val adsStorage: AdsStorage,
        private val onAdClosed: (() -> Unit)? = null,
        private val onAdLoadIsOver: (() -> Unit)? = null,
        private val nativeAdParameters: NativeAdParameters? = null,
        private val isTestMode: Boolean
) : RecyclerView.ViewHolder(itemView), Recyclable, AdsStorage.AdsListener, ClosableNativeAdEventListener {

    /**
     * Built once in init. It stays null if init threw, and in that case onAdsLoaded never binds an
     * ad.
     */
    private var nativeAdViewBinder: NativeAdViewBinder? = null

    /**
     * Images that the SDK adds to the media view are scaled with CENTER_INSIDE. Other children are
     * left unchanged.
     */
    private class ImageScaleListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {
        }
    }

    init {
        try {
            // Two layout ids are accepted for the ad container, tried in this order.
            var nativeAdView = itemView.findViewById<NativeAdView>(R.id.nativeView)
            if (nativeAdView == null) {
                nativeAdView = itemView.findViewById(R.id.native_ad_container)
            }
            val mediaView = itemView.findViewById<MediaView>(R.id.media)
            mediaView.setOnHierarchyChangeListener(ImageScaleListener())
            nativeAdViewBinder = NativeAdViewBinder.Builder(nativeAdView)
                    .setAgeView(itemView.findViewById(R.id.age))
                    .setBodyView(itemView.findViewById(R.id.body))
                    .setCallToActionView(itemView.findViewById(R.id.call_to_action))
                    .setDomainView(itemView.findViewById(R.id.domain))
                    .setFeedbackView(itemView.findViewById(R.id.feedback))
                    .setIconView(itemView.findViewById(R.id.icon))
                    .setMediaView(mediaView)
                    .setSponsoredView(itemView.findViewById(R.id.sponsored))
                    .setTitleView(itemView.findViewById(R.id.title))
                    .setWarningView(itemView.findViewById(R.id.warning))
                    .build()
        } catch (e: java.lang.Exception) {
        }
    }

    private fun bindAd(myNativeAd: NativeAd,
                       binder: NativeAdViewBinder, blockId: String) {
        this.myNativeAd = myNativeAd
        // Without parameters, setBlockId is skipped as well, so the block-id label is left
        // untouched even in test mode.
        if (nativeAdParameters != null) {
            configureCallToActionButton()
            setDomainIfRequired()
            setBlockId(blockId)
        }
        this.myNativeAd?.setNativeAdEventListener(this)
        try {
            // This undoes the zero height set in bind(), so a successfully bound ad becomes
            // visible.
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            myNativeAd.setNativeAdEventListener(this)
            myNativeAd.bindNativeAd(binder)
        } catch (e: NativeAdException) {
            // A failed bind collapses the item. The cast requires the parent's layout params to be
            // MarginLayoutParams.
            itemView.layoutParams.height = 0
            val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(0, 0, 0, 0)
        }
        // The height change is applied on both the success and the failure path.
        itemView.requestLayout()
    }

    /**
     * The button gets a border width converted from dp and colors for the light and dark themes.
     * It is skipped if the view or the parameters are missing.
     */
    private fun configureCallToActionButton() {
        val button = itemView.findViewById<MaterialButton>(R.id.call_to_action)
        if (button != null && nativeAdParameters != null) {
            button.setButtonBorderWidth(nativeAdParameters.buttonBorderWeight.dpToPx().toInt())
            button.setButtonColors(nativeAdParameters.buttonColor, nativeAdParameters.buttonColorDarkTheme)
        }
    }

    private fun setBlockId(blockId: String) {
        val blockIDTextView = itemView.findViewById<TextView>(R.id.blockId)
        // In test mode the block id is shown for checking which ad unit served the ad. Otherwise
        // the label is removed from layout.
        if (isTestMode) {
            blockIDTextView.text = blockId
            blockIDTextView.visibility = View.VISIBLE
        } else {
            blockIDTextView.visibility = View.GONE
        }
    }

    private fun setDomainIfRequired() {
        if (nativeAdParameters != null) {
            val adDomain = itemView.findViewById<LinearLayout>(R.id.domain_container)
            if (nativeAdParameters.showDomain) {
                adDomain.visibility = View.VISIBLE
            } else {
                adDomain.visibility = View.GONE
            }

        }
    }

    private var myNativeAd: NativeAd? = null

    /**
     * The item stays collapsed until onAdsLoaded restores its height.
     */
    fun bind() {
        itemView.layoutParams.height = 0
        adsStorage.addListener(this)
    }


    /**
     * The holder re-registers and requests a new ad. When onAdClosed is null, the elvis fallback
     * shows the ad_closed message.
     */
    override fun closeNativeAd() {
        adsStorage.addListener(this)
        adsStorage.loadAd()
        onAdClosed?.invoke() ?: this.showMessage(R.string.ad_closed)
    }

    override fun onAdClicked() {
        val params = HashMap<String, Any>()
        params["method"] = "onAdClicked"
        YandexMetrica.reportEvent("AdsSmallNative", params)
    }

    /**
     * Margins are cleared only when the params support them, so collapsing works under any parent
     * layout.
     */
    override fun onAdsLoadFailed(adRequestError: AdRequestError) {
        AnalyticsTracker.logAdError(adRequestError)
        // onAdLoadIsOver is called on both failure and success, before any layout change.
        onAdLoadIsOver?.invoke()
        itemView.layoutParams.height = 0
        val lp = itemView.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.setMargins(0, 0, 0, 0)
        }
        itemView.requestLayout()
    }

    override fun onAdsLoaded(ad: NativeAd, blockId: String) {
        onAdLoadIsOver?.invoke()
        // The ad is bound only if init managed to build the view binder.
        nativeAdViewBinder?.let { bindAd(ad, it, blockId) }
    }

    @Keep
    override fun onImpression(impressionData: ImpressionData?) {
        AnalyticsTracker.logImpression(impressionData, AdType.NATIVE)
    }

    override fun onLeftApplication() {
        val params = HashMap<String, Any>()
        params["method"] = "onLeftApplication"
        YandexMetrica.reportEvent("AdsSmallNative", params)
    }

    /**
     * Removing the listener means a recycled holder stops receiving storage results for its old
     * item. Dropping the ad releases its reference.
     */
    override fun onRecycled() {
        adsStorage.removeListener(this)
        myNativeAd = null
    }

    override fun onReturnedToApplication() {
        val params = HashMap<String, Any>()
        params["method"] = "onReturnedToApplication"
        YandexMetrica.reportEvent("AdsSmallNative", params)
    }
}
