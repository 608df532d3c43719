/*
 * Adds the ad row to a delegating list adapter. It claims positions that hold an AdItem and
 * inflates the small native-ad layout. Loading and showing the ad is left to
 * SmallNewsListNativeAdViewHolder, which gets the storage, ad parameters and test flag.
 */
package ru.fenroria.news.lib.weather.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ads.AdsStorage
import ru.fenroria.news.lib.core.ads.SmallNewsListNativeAdViewHolder
import ru.fenroria.news.lib.weather.R
import unnamed.NewsAdsHelper

/**
 * The ad place of the weather list: the row stays collapsed until [adsStorage] hands it an ad.
 */
class AdsDelegate(
    private val nativeAdParameters: NewsAdsHelper,
    private val adsStorage: AdsStorage,
    private val isTestMode: Boolean
) : AdapterDelegate<List<Any>>() {

    /**
     * Any AdItem matches; the item's content is never read, not even on bind.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is AdItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = SmallNewsListNativeAdViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.small_ads_native_news_list_content_with_domain, parent, false),
        adsStorage, nativeAdParameters = nativeAdParameters, isTestMode = isTestMode
    )

    /**
     * bind takes no item, so every ad row binds the same way whatever its position.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as SmallNewsListNativeAdViewHolder).bind()
    }
}
