/*
 * Shows a large native ad supplied by AdsStorage. bind() registers the holder as a storage
 * listener. When a loaded ad arrives, bindAd records the media aspect ratio and the image size,
 * caps the media height, styles the button, sets the domain and block-id visibility, and then
 * binds the ad views through NativeAdViewBinder. A hierarchy listener installed in init fits
 * whatever view the SDK adds into the media slot. If loading or binding fails, the item collapses
 * to zero height with no margins. Closing the ad re-registers the holder and asks the storage for
 * a new ad.
 */
package ru.fenroria.news.lib.core.ads

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.yandex.metrica.AdType
import com.yandex.metrica.YandexMetrica
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.nativeads.ClosableNativeAdEventListener
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder

import java.util.HashMap

import ru.fenroria.news.lib.core.R
import ru.fenroria.news.lib.core.databinding.LargeAdsNativeBinding
import unnamed.AnalyticsTracker
import unnamed.NativeAdParameters
import unnamed.dpToPx
import unnamed.getScreenHeight
import unnamed.setButtonBorderWidth
import unnamed.setButtonColors
import unnamed.showMessage

/**
 * If onAdClosed is null, closing the ad shows the ad_closed message instead. isTestMode controls
 * whether the block id is displayed.
 */
class LargeNativeAdViewHolder(
        private val binding: LargeAdsNativeBinding,
        private val onAdClosed: (() -> Unit)? = null,
        private val nativeAdParameters: NativeAdParameters,
        private val adsStorage: AdsStorage,
        private val isTestMode: Boolean
) : RecyclerView.ViewHolder(binding.root), ClosableNativeAdEventListener, AdsStorage.AdsListener {
    private val adView = binding.nativeAdContainer
    /**
     * Pixel width and height of the ad's image asset, recorded in bindAd. Both are 0f when the ad
     * has no image.
     */
    private var width = 0f
    private var height = 0f

    init {
        try {
            // The SDK inserts media content as children of the media view. This listener adjusts
            // each child as it is added and makes the media view visible again.
            binding.media.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View, child: View) {
                    if (child is ImageView) {
                        child.scaleType = ImageView.ScaleType.FIT_CENTER
                        binding.media.visibility = View.VISIBLE
                    } else {
                        // For non-image children, such as video, the height is adjusted on the
                        // first pre-draw, when the child's width is already measured. The listener
                        // removes itself, so this runs only once per child.
                        child.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                child.viewTreeObserver.removeOnPreDrawListener(this)
                                // fit the video view to the ad's aspect ratio
                                if (videoAspectRatio > 0f) {
                                    child.layoutParams.height = (child.width / videoAspectRatio).toInt()
                                }
                                binding.media.visibility = View.VISIBLE
                                return true
                            }
                        })
                    }
                }

                override fun onChildViewRemoved(parent: View, child: View) {
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * The order matters. Values read by the media listener are stored before bindNativeAd can
     * insert media children.
     */
    private fun bindAd(myNativeAd: NativeAd, blockId: String) {
        this.myNativeAd = myNativeAd
        // The media listener reads this value later, during pre-draw, so it must be set before
        // binding.
        videoAspectRatio = myNativeAd.adAssets.media?.aspectRatio ?: 0f
        height = myNativeAd.adAssets.image?.height?.toFloat() ?: 0f
        width = myNativeAd.adAssets.image?.width?.toFloat() ?: 0f
        binding.media.layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        // The media view stays invisible until a child is added, and the hierarchy listener then
        // makes it visible.
        if (binding.media.childCount == 0) binding.media.visibility = View.INVISIBLE
        val viewBinder = NativeAdViewBinder.Builder(adView)
                .setAgeView(binding.age)
                .setBodyView(binding.body)
                .setCallToActionView(binding.callToAction)
                .setDomainView(binding.domain)
                .setFaviconView(binding.favicon)
                .setIconView(binding.icon)
                .setMediaView(binding.media)
                .setPriceView(binding.price)
                .setWarningView(binding.warning)
                .setSponsoredView(binding.sponsored)
                .setTitleView(binding.title)
        configureMediaView()
        configureCallToActionButton()
        showDomainIfRequired()
        setBlockId(blockId)
        this.myNativeAd?.setNativeAdEventListener(this)
        try {
            // The height is reset to WRAP_CONTENT because an earlier failure on this holder may
            // have set it to 0.
            itemView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            myNativeAd.bindNativeAd(viewBinder.build())
        } catch (e: NativeAdException) {
            // A failed bind collapses the item. The cast requires the parent's layout params to be
            // MarginLayoutParams.
            itemView.layoutParams.height = 0
            val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(0, 0, 0, 0)
        }

    }

    private fun configureCallToActionButton() {
        val button = binding.callToAction
        button.setButtonBorderWidth(nativeAdParameters.buttonBorderWeight.dpToPx().toInt())
        button.setButtonColors(nativeAdParameters.buttonColor, nativeAdParameters.buttonColorDarkTheme)
    }

    private fun configureMediaView() {
        val context = itemView.context
        val screenHeight = context.getScreenHeight()
        val layoutParams = binding.mediaContainer.layoutParams as ConstraintLayout.LayoutParams
        // The media container's height is capped at a fraction of the screen height. For example,
        // a 2000 px screen and a part of 0.4 give 800 px.
        layoutParams.matchConstraintMaxHeight = (screenHeight * nativeAdParameters.mediaViewPartOfScreenArea).toInt()
        binding.mediaContainer.layoutParams = layoutParams
    }

    private fun setBlockId(blockId: String) {
        val blockIDTextView = itemView.findViewById<TextView>(R.id.blockId)
        if (isTestMode) {
            blockIDTextView.text = blockId
            blockIDTextView.visibility = View.VISIBLE
        } else {
            blockIDTextView.visibility = View.GONE
        }
    }

    private var myNativeAd: NativeAd? = null
    private var videoAspectRatio = 0f

    private fun showDomainIfRequired() {
        if (nativeAdParameters.showDomain) {
            binding.domainContainer.visibility = View.VISIBLE
        } else {
            binding.domainContainer.visibility = View.GONE
        }
    }

    /**
     * The ad arrives later, through onAdsLoaded or onAdsLoadFailed.
     */
    fun bind() {
        adsStorage.addListener(this)
    }

    /**
     * The holder re-registers with the storage before requesting a replacement, so the next load
     * result reaches this holder.
     */
    override fun closeNativeAd() {
        adsStorage.addListener(this)
        adsStorage.loadAd()
        // When onAdClosed is null, the safe call yields null and the message is shown. When it is
        // set, invoke returns Unit and no message appears.
        onAdClosed?.invoke() ?: this.showMessage(R.string.ad_closed)
    }

    override fun onAdClicked() {
        val params = HashMap<String, Any>()
        params["method"] = "onAdClicked"
        YandexMetrica.reportEvent("AdsLargeNative", params)
    }

    /**
     * A failed load collapses the item to zero height with no margins, and requestLayout applies
     * the change.
     */
    override fun onAdsLoadFailed(adRequestError: AdRequestError) {
        AnalyticsTracker.logAdError(adRequestError)
        itemView.layoutParams.height = 0
        val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(0, 0, 0, 0)
        itemView.requestLayout()
    }

    override fun onAdsLoaded(ad: NativeAd, blockId: String) {
        bindAd(ad, blockId)
    }

    override fun onImpression(impressionData: ImpressionData?) {
        AnalyticsTracker.logImpression(impressionData, AdType.NATIVE)
    }

    override fun onLeftApplication() {
        val params = HashMap<String, Any>()
        params["method"] = "onLeftApplication"
        YandexMetrica.reportEvent("AdsLargeNative", params)
    }

    override fun onReturnedToApplication() {
        val params = HashMap<String, Any>()
        params["method"] = "onReturnedToApplication"
        YandexMetrica.reportEvent("AdsLargeNative", params)
    }
}
