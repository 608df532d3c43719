/*
 * Loads native ads for a single block ID and hands each loaded ad to at most one waiting listener.
 * Ads that arrive while no listener waits are queued instead. startLoading must run first: it
 * stores the block ID, builds the request configuration and loader, and preloads previewCount ads.
 * Until then, addListener and removeListener return at once. A listener either takes a queued ad
 * right away or waits, in insertion order, for the next load. A load failure goes to every waiting
 * listener, and all of them stay registered.
 */
package ru.fenroria.news.lib.core.ads

import android.content.Context
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import java.util.ArrayDeque
import unnamed.AnalyticsTracker
import unnamed.LoadBlockEvent

class AdsManager constructor(
    private val applicationContext: Context
) : AdsStorage {

    /**
     * Assigned in startLoading just after adRequestConfiguration, so the null check on the
     * configuration in loadAd keeps this field from being read before it is set.
     */
    private lateinit var nativeAdLoader: NativeAdLoader
    private var adRequestConfiguration: NativeAdRequestConfiguration? = null
    private var blockId = ""
    /**
     * Holds ads loaded while no listener waits, oldest first, for addListener to poll.
     */
    private val readyAds = ArrayDeque<NativeAd>()
    /**
     * Insertion order makes firstOrNull the longest-waiting listener, and adding the same holder
     * twice keeps one entry.
     */
    private val listeners = linkedSetOf<AdsStorage.AdsListener>()

    override fun startLoading(blockId: String, previewCount: Int) {
        // An empty ID is ignored and leaves any earlier loader and configuration in place.
        if (blockId.isEmpty()) return
        this.blockId = blockId
        // Creating an ad loader.
        adRequestConfiguration = NativeAdRequestConfiguration.Builder(blockId)
            .build()
        nativeAdLoader = NativeAdLoader(applicationContext)
        nativeAdLoader.setNativeAdLoadListener(object : NativeAdLoadListener {
            override fun onAdFailedToLoad(error: AdRequestError) {
                listeners.forEach {
                    it.onAdsLoadFailed(error)
                }
            }

            override fun onAdLoaded(ad: NativeAd) {
                dispatchAd(ad, blockId)
            }
        })

        // For example, previewCount 3 sends three requests, and their ads queue in readyAds until
        // listeners arrive.
        repeat(previewCount) { loadAd() }
    }

    /**
     * Removing the listener after delivery means it gets exactly one ad. Only this branch requests
     * a replacement, because a queued ad does not trigger a new load.
     */
    private fun dispatchAd(ad: NativeAd, blockId: String) {
        if (listeners.isEmpty()) {
            readyAds.add(ad)
        } else {
            listeners.firstOrNull()?.let {
                it.onAdsLoaded(ad, blockId)
                listeners.remove(it)
            }
            loadAd()
        }
    }

    override fun addListener(adsListener: AdsStorage.AdsListener) {
        if (blockId.isEmpty()) return
        if (readyAds.isEmpty()) {
            listeners.add(adsListener)
            loadAd()
        } else {
            // Takes the oldest queued ad, and the following loadAd refills the queue by one.
            readyAds.poll()?.let {
                adsListener.onAdsLoaded(it, blockId)
                loadAd()
            }
        }
    }

    override fun removeListener(adsListener: AdsStorage.AdsListener) {
        if (blockId.isEmpty()) return
        listeners.remove(adsListener)
    }

    override fun loadAd() {
        adRequestConfiguration?.let {
            nativeAdLoader.loadAd(it)
        }
        // The event is tracked on every call, even before any configuration exists.
        AnalyticsTracker.trackEvent(LoadBlockEvent(blockId))
    }
}
