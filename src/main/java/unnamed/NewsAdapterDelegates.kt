package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

/**
 * The rows of a digest section's horizontal list (NewsAdapter) that no other delegate draws: a photo of the day,
 * an article tile and the section's link row (its title row is SectionDelegate's).
 */

/** A photo of the day (PhotoItem): the picture and its header; a tap opens the gallery at it. */
class PhotoArticleDelegate(
    private val listener: NewsClickListener,
    private val glide: RequestManager
) : AdapterDelegate<List<Any>?>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is PhotoItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.list_item_photo_article)) {}

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val item = items[position] as PhotoItem
        val image = holder.itemView.findViewById<ImageView>(R.id.photo)
        val url = item.photo?.url.orEmpty()
        holder.itemView.findViewById<TextView>(R.id.title).text = HtmlTextUtils.htmlToPlainText(item.header)
        glide.load(url).placeholder(R.color.background_middle).centerCrop().into(image)
        holder.itemView.setOnClickListener { listener.onPhotoItemClicked(position, url, image) }
    }
}

/**
 * An article tile (ArticleTileItem): photo, title and date; a read article's title takes the read-mark colour.
 * The region ([currentRegionId]) changes nothing in a tile: it has no counters.
 */
class RegionNewsDelegate(
    currentRegionId: Int,
    private val listener: NewsClickListener,
    private val glide: RequestManager,
    private val isRead: (Long) -> Boolean
) : AdapterDelegate<List<Any>?>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is ArticleTileItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.list_item_region_news)) {}

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val news = (items[position] as ArticleTileItem).news
        val view = holder.itemView
        val title = view.findViewById<TextView>(R.id.title)
        title.text = HtmlTextUtils.htmlToPlainText(news.title)
        val read = news.lastVisitedTimeStamp > 0 || isRead(news.newsId)
        title.setTextColor(ContextCompat.getColor(view.context, if (read) R.color.read_mark_text_color else R.color.text_color))
        view.findViewById<TextView>(R.id.date).text = DateUtils.formatDate(news.publishAt, DateUtils.getDayMonthTimeFormat(), true)
        val photo = view.findViewById<ImageView>(R.id.photo)
        val url = news.mainPhoto?.url
        photo.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!url.isNullOrEmpty()) {
            glide.load(DateUtils.buildResizeUrl(ImageSize(url, maxWidth = ImageUtils.getCardWidth(view.context))))
                .placeholder(R.color.background_middle).centerCrop().into(photo)
        }
        view.setOnClickListener { listener.onListItemClicked(news.newsId) }
    }
}

/** A section's link row (SubtitleItem, the section config's button); a tap opens the section. */
class SectionLinkDelegate(private val listener: NewsClickListener) : AdapterDelegate<List<Any>?>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is SubtitleItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.list_item_section_link)) {}

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val item = items[position] as SubtitleItem
        holder.itemView.findViewById<TextView>(R.id.title).text = item.text
        holder.itemView.setOnClickListener { listener.onSectionLinkClicked(item.sectionLink, item.text) }
    }
}
