package unnamed

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import ru.fenroria.news.lib.core.ads.AdsStorage
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.holders.digest.ArticleViewHolder

/** The row's item itself, or the item a LayoutNewsItem wraps, whose layout is applied to [view] first. */
private fun unwrap(item: Any?, view: View): Any? =
    if (item is LayoutNewsItem) item.item.also { item.layout.applyTo(view) } else item

private fun itemAt(items: List<Any>, position: Int): Any? =
    items.getOrNull(position).let { if (it is LayoutNewsItem) it.item else it }

/** The header widget of the digest (the weather now): its icon, title and subtitle; a tap opens the weather. */
class WidgetsDelegate(private val listener: NewsClickListener) : AdapterDelegate<List<Any>?>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean = itemAt(items, position) is WidgetsSectionItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.list_item_digest_widget))

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        holder as ViewHolder
        val widget = unwrap(items[position], holder.itemView) as WidgetsSectionItem
        holder.title.text = widget.title.orEmpty()
        holder.subtitle.text = widget.subtitle.orEmpty()
        holder.subtitle.setVisible(!widget.subtitle.isNullOrEmpty())
        if (widget.iconUrl.isNullOrEmpty()) {
            holder.icon.hide()
        } else {
            holder.icon.show()
            ImageUtils.loadImage(holder.icon, widget.iconUrl)
        }
        holder.itemView.setOnClickListener { listener.onWeatherWidgetClicked() }
    }

    private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.widgetIcon)
        val title: TextView = itemView.findViewById(R.id.widgetTitle)
        val subtitle: TextView = itemView.findViewById(R.id.widgetSubtitle)
    }
}

/**
 * An article row of the digest ([ArticleItem]) as a card: labels, title, date, counters and photo. [isFirst] tells
 * the first article after a break, which sits without the top gap.
 */
class ArticleDelegate(
    private val currentRegionId: Int,
    private val listener: NewsClickListener,
    private val glide: RequestManager,
    private val isFirst: (Int) -> Boolean
) : AdapterDelegate<List<Any>?>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean = itemAt(items, position) is ArticleItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ArticleViewHolder(listener, glide, parent.inflate(R.layout.list_item_article_digest))

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        holder as ArticleViewHolder
        val article = unwrap(items[position], holder.itemView) as ArticleItem
        val view = holder.itemView
        val top = if (isFirst(position)) 0 else view.resources.getDimensionPixelSize(R.dimen.xsmall_margin)
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
        holder.bind(article.news, false, 0, article.position)
    }
}

typealias ArticleItemDelegate = ArticleDelegate

/**
 * An ad place of the digest ([BannerSectionItem]). It asks [adsStorage] for an ad; the row stays collapsed until one
 * loads (the ad network's stand-in reports no fill), and [onAdLoadIsOver] is told when the load has ended.
 */
class AdsDelegate(
    private val adsStorage: AdsStorage,
    private val adsHelper: NewsAdsHelper,
    private val onAdLoadIsOver: () -> Unit,
    private val isTestMode: Boolean
) : AdapterDelegate<List<Any>?>() {

    constructor(adsStorage: AdsStorage, adBlock: NewsAdsHelper, isTestMode: Boolean) : this(adsStorage, adBlock, {}, isTestMode)

    override fun isForViewType(items: List<Any>, position: Int): Boolean = itemAt(items, position) is BannerSectionItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.list_item_digest_ad))

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        holder as ViewHolder
        unwrap(items[position], holder.itemView)
        holder.bind()
    }

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Recyclable, AdsStorage.AdsListener {
        private val title: TextView = itemView.findViewById(R.id.adWarning)

        fun bind() {
            itemView.hide()
            // Adding the listener asks the storage for an ad.
            adsStorage.addListener(this)
        }

        override fun onAdsLoaded(ad: NativeAd, id: String) {
            adsStorage.removeListener(this)
            title.text = ad.adAssets.warning.orEmpty()
            itemView.show()
            onAdLoadIsOver()
        }

        override fun onAdsLoadFailed(adRequestError: AdRequestError) {
            adsStorage.removeListener(this)
            itemView.hide()
            onAdLoadIsOver()
        }

        override fun onRecycled() {
            adsStorage.removeListener(this)
        }
    }
}

typealias AdViewDelegate = AdsDelegate

/** The hot news banner at the head of the digest: the latest hot news from [hotNewController]; a tap opens its link. */
class HotNewDelegate(
    private val listener: NewsClickListener,
    private val hotNewController: HotNewController
) : AdapterDelegate<List<Any>?>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean = itemAt(items, position) is GreetingItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.list_item_hot_new))

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        holder as ViewHolder
        unwrap(items[position], holder.itemView)
        hotNewController.addListener(holder)
    }

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Recyclable, HotNewController.Listener {
        private val text: TextView = itemView.findViewById(R.id.hotNewText)

        override fun onHotNew(hotNew: GreetingItem?) {
            if (hotNew == null || hotNew.text.isEmpty()) {
                itemView.hide()
                itemView.setOnClickListener(null)
                return
            }
            text.text = hotNew.text
            itemView.show()
            val link = hotNew.absoluteUrl.ifEmpty { hotNew.url }
            itemView.setOnClickListener { if (link.isNotEmpty()) listener.onSectionLinkClicked(link) }
        }

        override fun onRecycled() {
            hotNewController.removeListener(this)
        }
    }
}
