/*
 * Loads a Yandex slider ad for one block id and forwards load success or failure to one registered
 * listener, if any. initLoader must run before loadAd, which does nothing while the request
 * configuration and loader are still null. bindNativeAd then binds a loaded ad to its views and
 * fills a pager adapter with its native ads.
 */
package unnamed

import android.content.Context
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import com.yandex.mobile.ads.nativeads.SliderAd
import com.yandex.mobile.ads.nativeads.SliderAdLoadListener
import com.yandex.mobile.ads.nativeads.SliderAdLoader
import ru.fenroria.news.lib.core.ads.pager.AdUnitPagerAdapter

class SliderAdController(
    private val context: Context,
    private val blockId: String
) : AdsUnitStorage, SliderAdLoadListener {

    private var listener: AdsUnitStorage.AdUnitListener? = null
    private var sliderAdLoader: SliderAdLoader? = null
    private var requestConfig: NativeAdRequestConfiguration? = null

    private fun bindSliderAd(sliderAd: SliderAd, viewBinder: NativeAdViewBinder?) {
        // Exceptions from binding are caught and ignored, so the adapter is still filled.
        try {
            sliderAd.bindSliderAd(viewBinder)
        } catch (e: Exception) {
        }
    }

    private fun fillAdapter(sliderAd: SliderAd, adapter: AdUnitPagerAdapter) {
        adapter.setData(ArrayList(sliderAd.nativeAds))
    }

    override fun bindNativeAd(nativeAdUnit: SliderAd, nativeAdUnitView: NativeAdViewBinder, viewPagerAdapter: AdUnitPagerAdapter) {
        bindSliderAd(nativeAdUnit, nativeAdUnitView)
        fillAdapter(nativeAdUnit, viewPagerAdapter)
    }

    override fun clearListener(listener: AdsUnitStorage.AdUnitListener) {
        // The stored listener is cleared whatever the argument is, but only when the block id is
        // non-empty.
        if (blockId.length != 0) this.listener = null
    }

    override fun initLoader() {
        requestConfig = NativeAdRequestConfiguration.Builder(blockId).build()
        sliderAdLoader = SliderAdLoader(context)
        sliderAdLoader?.setSliderAdLoadListener(this)
    }

    override fun registerListener(listener: AdsUnitStorage.AdUnitListener) {
        // With an empty block id no listener is stored, so load results are not reported.
        if (blockId.length != 0) this.listener = listener
    }

    override fun loadAd() {
        requestConfig?.let {
            sliderAdLoader?.loadSlider(it)
        }
    }


    override fun onSliderAdFailedToLoad(p0: AdRequestError) {
        listener?.onAdFailedToLoad()
    }

    override fun onSliderAdLoaded(nativeAdUnit: SliderAd) {
        listener?.onAdLoaded(nativeAdUnit)
    }
}
