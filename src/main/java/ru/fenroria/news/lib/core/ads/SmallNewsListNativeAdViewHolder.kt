/*
 * RecyclerView row that shows one native ad taken from an AdsStorage, kept at zero height until an
 * ad arrives. bind registers the holder as a listener. When onAdsLoaded delivers an ad, showAd
 * inflates a layout chosen by ad type and domain setting, binds the asset views through a
 * NativeAdViewBinder, and expands the row to wrap its content. A bind or load failure collapses
 * the row again and clears its margins. Closing the ad re-registers the holder for a replacement,
 * and onRecycled unregisters it so a reused row stops receiving ads.
 */
package ru.fenroria.news.lib.core.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yandex.metrica.AdType
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.nativeads.ClosableNativeAdEventListener
import com.yandex.mobile.ads.nativeads.MediaView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdImage
import com.yandex.mobile.ads.nativeads.NativeAdType
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import ru.fenroria.news.lib.core.R
import unnamed.AnalyticsTracker
import unnamed.DimensionConverter
import unnamed.NativeAdParameters
import unnamed.Recyclable
import unnamed.ViewUtils

@Suppress("MemberVisibilityCanBePrivate")
class SmallNewsListNativeAdViewHolder(
    val rootView: View,
    private val adsStorage: AdsStorage,
    private val onAdClosed: (() -> Unit)? = null,
    private val nativeAdParameters: NativeAdParameters,
    private val isTestMode: Boolean
) : RecyclerView.ViewHolder(rootView),
    Recyclable,
    AdsStorage.AdsListener,
    ClosableNativeAdEventListener {

    fun bind() {
        // Zero height hides the row until showAd sets WRAP_CONTENT.
        rootView.layoutParams.height = 0
        // If the storage already holds a queued ad, it can be delivered to onAdsLoaded during this
        // call.
        adsStorage.addListener(this)
    }

    private fun configureAd(
        ad: NativeAd,
        nativeAdContainer: NativeAdView,
        blockId: String
    ): NativeAdViewBinder {
        // Views are looked up in the layout just inflated into the container. If the feedback view
        // is missing, the cast throws, and showAd catches that and collapses the row.
        val builder =
            NativeAdViewBinder
                .Builder(nativeAdContainer)
                .setAgeView(nativeAdContainer.findViewById(R.id.age))
                .setBodyView(nativeAdContainer.findViewById(R.id.body))
                .setFeedbackView(nativeAdContainer.findViewById<View>(R.id.feedback) as ImageView)
                .setMediaView(nativeAdContainer.findViewById(R.id.media))
                .setSponsoredView(nativeAdContainer.findViewById(R.id.sponsored))
                .setTitleView(nativeAdContainer.findViewById(R.id.title))

        // A null or empty warning counts as no warning, so the warning view stays unbound.
        if (ad.adAssets.warning?.isNotEmpty() == true) {
            builder.setWarningView(nativeAdContainer.findViewById(R.id.warning)).build()
        }

        setIcons(ad.adAssets.icon, builder)
        setDomain(builder)
        setBlockId(blockId)
        configureCallToActionButton(builder)

        return builder.build()
    }

    private fun configureCallToActionButton(builder: NativeAdViewBinder.Builder) {
        val callToActionView: MaterialButton = rootView.findViewById(R.id.call_to_action)
        builder.setCallToActionView(callToActionView)
        // The border width goes through DimensionConverter.toPx and is truncated to Int, and the
        // colors take separate light and dark theme values.
        DimensionConverter.setStrokeWidth(
            callToActionView,
            DimensionConverter.toPx(nativeAdParameters.buttonBorderWeight).toInt()
        )
        DimensionConverter.setColors(
            callToActionView,
            nativeAdParameters.buttonColor,
            nativeAdParameters.buttonColorDarkTheme
        )
    }

    private fun configureMediaView() {
        val mediaView = rootView.findViewById<MediaView>(R.id.media)

        // Applies CENTER_INSIDE to each ImageView the media view adds as a child.
        mediaView.setOnHierarchyChangeListener(CenterInsideScaleListener())
    }

    private fun setBlockId(blockId: String) {
        val blockIdView = itemView.findViewById<TextView>(R.id.blockId)

        // In test mode the row shows its block ID. Otherwise GONE removes the label from layout
        // entirely.
        if (isTestMode) {
            blockIdView.text = blockId
            blockIdView.visibility = View.VISIBLE
        } else {
            blockIdView.visibility = View.GONE
        }
    }

    private fun setDomain(builder: NativeAdViewBinder.Builder) {
        if (nativeAdParameters.showDomain) {
            builder.setDomainView(rootView.findViewById(R.id.domain))
        }
    }

    private fun setIcons(
        icon: NativeAdImage?,
        builder: NativeAdViewBinder.Builder
    ) {
        val faviconView = rootView.findViewById<ImageView>(R.id.favicon)

        // An icon asset takes priority and binds the favicon view as the icon. Without an icon,
        // the view is bound as a favicon only when showDomain is set, and otherwise it is not
        // bound at all.
        when {
            icon != null -> {
                builder.setIconView(faviconView)
            }
            nativeAdParameters.showDomain -> builder.setFaviconView(faviconView)
        }
    }

    override fun onAdsLoaded(ad: NativeAd, blockId: String) {
        showAd(ad, blockId)
    }

    private fun showAd(
        ad: NativeAd,
        blockId: String
    ) {
        val nativeAdContainer = rootView.findViewById<NativeAdView>(R.id.native_ad_container)

        with(nativeAdContainer) {
            // Clears any layout left by an ad shown earlier in this reused row.
            removeAllViews()

            adLayout(ad, nativeAdContainer)
            configureMediaView()

            // Any exception during binding leaves the row at zero height with zero margins.
            try {
                val binder = configureAd(ad, nativeAdContainer, blockId)
                itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Routes close and impression callbacks to this holder.
                ad.setNativeAdEventListener(this@SmallNewsListNativeAdViewHolder)
                ad.bindNativeAd(binder)
            } catch (e: Exception) {
                itemView.layoutParams.height = 0
                (itemView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
            }

            // Needed so the changed height takes effect.
            itemView.requestLayout()
        }
    }

    /**
     * Re-registers the holder and requests one more load for a replacement ad. When onAdClosed is
     * null, the safe call yields null, so the message is shown instead.
     */
    override fun closeNativeAd() {
        adsStorage.addListener(this)
        adsStorage.loadAd()
        onAdClosed?.invoke() ?: ViewUtils.showMessage(this, R.string.ad_closed)
    }

    override fun onLeftApplication() {
    }

    override fun onReturnedToApplication() {
    }

    override fun onAdClicked() {
    }

    override fun onImpression(impressionData: ImpressionData?) {
        AnalyticsTracker.trackImpression(impressionData, AdType.NATIVE)
    }

    /**
     * AdsManager keeps this holder registered after a failure, so a later successful load can
     * still fill the row.
     */
    override fun onAdsLoadFailed(adRequestError: AdRequestError) {
        AnalyticsTracker.trackAdError(adRequestError)
        itemView.layoutParams.height = 0
        (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, 0, 0, 0)
        itemView.requestLayout()
    }

    private fun adLayout(ad: NativeAd, nativeAdContainer: NativeAdView) {
        val layout = LayoutInflater.from(itemView.context).inflate(
            when {
                ad.adType == NativeAdType.APP_INSTALL -> R.layout.small_ads_native_news_list_app_intstall
                nativeAdParameters.showDomain ->
                    R.layout.small_ads_native_news_list_content_with_domain
                else -> R.layout.small_ads_native_news_list_content_without_domain
            },
            nativeAdContainer,
            false
        ) as ConstraintLayout

        nativeAdContainer.addView(layout)
    }

    /**
     * Stops AdsManager from handing a new ad to a row that has been recycled.
     */
    override fun onRecycled() {
        adsStorage.removeListener(this)
    }
}
