package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ads.AdsStorage
import ru.fenroria.news.lib.core.ads.LargeNativeAdViewHolder
import ru.fenroria.news.lib.core.databinding.LargeAdsNativeBinding

/**
 * The native ad at the foot of an article (the banner section): a large native ad from the article's ad storage,
 * drawn with the article's ad parameters. The row collapses when no ad comes.
 */
class AdsBannerDelegate(
    private val adsStorage: AdsStorage,
    private val parameters: NativeAdParameters,
    private val isTestMode: Boolean = false
) : AdapterDelegate<List<Any>?>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items.getOrNull(position) is BannerSection

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = LargeNativeAdViewHolder(
        LargeAdsNativeBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        null, parameters, adsStorage, isTestMode
    )

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as LargeNativeAdViewHolder).bind()
    }
}
