/*
 * Contract between an ad source and the views waiting for ads: each listener receives one loaded
 * ad with its block ID, or a load error.
 */
package ru.fenroria.news.lib.core.ads

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd

interface AdsStorage {
    fun startLoading(ad: String, previewCount: Int)
    fun addListener(adsListener: AdsListener)
    fun removeListener(adsListener: AdsListener)
    fun loadAd()

    interface AdsListener {
        fun onAdsLoaded(ad: NativeAd, id: String)
        fun onAdsLoadFailed(adRequestError: AdRequestError)
    }
}
