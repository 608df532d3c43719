package unnamed

import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import com.yandex.mobile.ads.nativeads.SliderAd
import ru.fenroria.news.lib.core.ads.pager.AdUnitPagerAdapter

/**
 * Loads the slider ad of one ad block and hands it to the one listener registered. Its users call the members
 * under other names (reset, addListener, removeListener, bindAd): one-line aliases.
 */
interface AdsUnitStorage {

    fun initLoader()

    fun loadAd()

    fun registerListener(listener: AdUnitListener)

    fun clearListener(listener: AdUnitListener)

    fun bindNativeAd(nativeAdUnit: SliderAd, nativeAdUnitView: NativeAdViewBinder, viewPagerAdapter: AdUnitPagerAdapter)

    fun reset() = initLoader()

    fun addListener(listener: AdUnitListener) = registerListener(listener)

    fun removeListener(listener: AdUnitListener) = clearListener(listener)

    fun bindAd(nativeAdUnit: SliderAd, nativeAdUnitView: NativeAdViewBinder, viewPagerAdapter: AdUnitPagerAdapter) =
        bindNativeAd(nativeAdUnit, nativeAdUnitView, viewPagerAdapter)

    /** Shows a loaded slider ad, or hides the ad views when none came. */
    interface AdUnitListener {

        fun showAd(nativeAdUnit: SliderAd)

        fun hideAdViews()

        fun onAdLoaded(nativeAdUnit: SliderAd) = showAd(nativeAdUnit)

        fun onAdFailedToLoad() = hideAdViews()
    }
}
