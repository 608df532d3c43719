/*
 * Supplies RecyclerView holders that show a Yandex slider ad: a NativeAdView plus a ViewPager2 fed
 * by an AdUnitPagerAdapter. Each new holder resets the shared storage, starts a load and registers
 * itself as a listener. Its listener callbacks then either bind the ad through the storage's
 * bindAd and make both views visible, or hide them. All holders share one storage, so creating any
 * holder restarts loading, and onRecycled detaches the listener again.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import com.yandex.mobile.ads.nativeads.SliderAd
import ru.fenroria.news.lib.core.ads.pager.AdUnitPagerAdapter
import ru.fenroria.news.lib.news.R

class AdsUnitDelegate(adsUnitStorage: AdsUnitStorage,
					  parameters: NativeAdParameters) : AdapterDelegate<List<Any>>() {

	val adsUnitStorage: AdsUnitStorage = adsUnitStorage
	private val parameters: NativeAdParameters = parameters

	override fun isForViewType(items: List<Any>, position: Int): Boolean {
		// The item is looked up, but this delegate never claims it
		items[position]
		return false
	}

	override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		return AdsUnitViewHolder(parent.inflate(R.layout.details_item_pager_ads_unit))
	}

	override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
		// Nothing to bind here; the holder fills itself from the ad callbacks
	}

	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		super.onViewRecycled(holder)
	}

	private inner class AdsUnitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), AdsUnitStorage.AdUnitListener, Recyclable {

		private var nativeAdView: NativeAdView? = null
		private var pager: ViewPager2? = null
		private var pagerAdapter: AdUnitPagerAdapter? = null

		init {
			adsUnitStorage.reset()
			adsUnitStorage.loadAd()
			pagerAdapter = AdUnitPagerAdapter(itemView.context, parameters)
			// Registered only after the pager adapter exists, because showAd returns early while
			// pagerAdapter is still null.
			adsUnitStorage.addListener(this)
			nativeAdView = itemView.findViewById(R.id.native_ad_unit_container)
			pager = itemView.findViewById(R.id.native_ads_pager)
			pager?.adapter = pagerAdapter
			// Keeps up to three pages on each side laid out, so neighbouring slides exist for the
			// transformer to shift into view.
			pager?.offscreenPageLimit = 3
			pager?.let { configurePager(it) }
		}

		private fun configurePager(pager: ViewPager2) {
			val pageMargin = pager.context.resources.getDimensionPixelOffset(R.dimen.pageMargin)
			val offset = pager.context.resources.getDimensionPixelOffset(R.dimen.offset)
			pager.setPageTransformer { page: View, position: Float ->
				transformPage(offset.toFloat(), pageMargin.toFloat(), pager, page, position)
			}
		}

		private fun transformPage(offset: Float, pageMargin: Float, viewPager: ViewPager2, page: View, position: Float) {
			// Shifts each page toward the current one by twice the offset plus the margin per page
			// step. With offset 16 and pageMargin 8, a page at position 1 gets -40 and one at -1
			// gets 40. RTL flips the sign, and vertical pagers move along Y instead.
			val translation = position * -(2 * offset + pageMargin)
			if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
				if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
					page.translationX = -translation
				} else {
					page.translationX = translation
				}
			} else {
				page.translationY = translation
			}
		}

		override fun hideAdViews() {
			pager?.visibility = View.GONE
			nativeAdView?.visibility = View.GONE
		}

		override fun onRecycled() {
			// Unsubscribes, so a recycled holder no longer receives callbacks from the shared
			// storage.
			adsUnitStorage.removeListener(this)
		}

		override fun showAd(nativeAdUnit: SliderAd) {
			// Without either view there is nothing to bind, so the ad is ignored and visibility
			// stays unchanged.
			val nativeAdView = this.nativeAdView ?: return
			val pagerAdapter = this.pagerAdapter ?: return
			val binder: NativeAdViewBinder = NativeAdViewBinder.Builder(nativeAdView)
				.build()
			adsUnitStorage.bindAd(nativeAdUnit, binder, pagerAdapter)
			pager?.visibility = View.VISIBLE
			nativeAdView.visibility = View.VISIBLE
		}
	}
}
