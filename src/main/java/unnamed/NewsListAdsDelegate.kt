/*
 * Adapter delegate for the AdsItem rows of a news list. It creates the small native ad holder with
 * the ads storage, the ad look and the test flag, and binding only calls the holder's bind.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ads.AdsStorage
import ru.fenroria.news.lib.core.ads.SmallNewsListNativeAdViewHolder
import ru.fenroria.news.lib.news.R

/**
 * The native ad places (AdsItem) of a news list: each row stays collapsed until the ads storage hands it an ad.
 */
class NewsListAdsDelegate(
    private val adsStorage: AdsStorage,
    private val nativeAdParameters: NewsAdsHelper,
    private val isTestMode: Boolean
) : AdapterDelegate<List<ListItem>?>() {

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean = items[position] is AdsItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = SmallNewsListNativeAdViewHolder(
        parent.inflate(R.layout.small_ads_native_news_list_content_with_domain), adsStorage,
        nativeAdParameters = nativeAdParameters, isTestMode = isTestMode
    )

    /**
     * Binding uses neither the item nor the position; the holder relies only on what it was built
     * with.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as SmallNewsListNativeAdViewHolder).bind()
    }
}
