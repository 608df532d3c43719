/*
 * A RecyclerView adapter that ViewPager2 can page through, showing one native ad per page. setData
 * replaces the whole list and redraws it. Each page inflates the large native ad layout, and bind
 * styles its button and domain row from parameters before linking the ad's assets to the layout's
 * views. A page whose ad fails to bind is hidden rather than dropped, so page positions still
 * match the list.
 */
package ru.fenroria.news.lib.core.ads.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import ru.fenroria.news.lib.core.databinding.LargeAdsNativeBinding
import unnamed.NativeAdParameters
import unnamed.dpToPx
import unnamed.setButtonBorderWidth
import unnamed.setButtonColors
import unnamed.setVisible

/**
 * The pages of a slider ad: one native ad per page, laid out as a large native ad and styled by [parameters].
 */
class AdUnitPagerAdapter(
    private val context: Context,
    private val parameters: NativeAdParameters
) : RecyclerView.Adapter<AdUnitPagerAdapter.PageViewHolder>() {

    /**
     * The adapter's own list: setData copies the ads into it, so later changes to the caller's
     * list don't reach the pager.
     */
    private val ads = ArrayList<NativeAd>()

    fun setData(ads: List<NativeAd>) {
        this.ads.clear()
        this.ads.addAll(ads)
        // Any part of the list may have changed, so every page is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = ads.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        // Inflated without attaching, because the pager attaches the page itself.
        val binding = LargeAdsNativeBinding.inflate(LayoutInflater.from(context), parent, false)
        // ViewPager2 takes only pages that fill it.
        binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(ads[position])
    }

    inner class PageViewHolder(private val binding: LargeAdsNativeBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(ad: NativeAd) {
            // Styling runs on every bind, since a recycled page may have shown another ad.
            binding.callToAction.setButtonBorderWidth(parameters.buttonBorderWeight.dpToPx().toInt())
            binding.callToAction.setButtonColors(parameters.buttonColor, parameters.buttonColorDarkTheme)
            // The domain row is shown or hidden by parameters alone, whatever the ad holds.
            binding.domainContainer.setVisible(parameters.showDomain)
            // Pairs each asset view of the layout with its ad asset; the binder's container is the
            // layout's root NativeAdView.
            val binder = NativeAdViewBinder.Builder(binding.nativeAdContainer)
                .setAgeView(binding.age)
                .setBodyView(binding.body)
                .setCallToActionView(binding.callToAction)
                .setDomainView(binding.domain)
                .setFaviconView(binding.favicon)
                .setIconView(binding.icon)
                .setMediaView(binding.media)
                .setPriceView(binding.price)
                .setSponsoredView(binding.sponsored)
                .setTitleView(binding.title)
                .setWarningView(binding.warning)
                .build()
            // A page whose views don't fit its ad stays empty.
            try {
                // When the ad can't be shown in these views, bindNativeAd throws
                // NativeAdException, and the page is hidden instead of failing the pager.
                ad.bindNativeAd(binder)
                // Made visible again explicitly, since a recycled page may have been hidden after
                // an earlier failed ad.
                binding.root.setVisible(true)
            } catch (e: NativeAdException) {
                binding.root.setVisible(false)
            }
        }
    }
}
