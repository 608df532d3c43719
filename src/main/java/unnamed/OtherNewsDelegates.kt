package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

/** What the other-news list reports: a tap on an entry, as the digest's rows do. */
typealias SectionClickListener = NewsClickListener

/** A section's title in the other-news list. */
class SectionDelegate(private val listener: SectionClickListener) :
    DetailsRowDelegate<Header, SectionDelegate.ViewHolder>(Header::class.java, R.layout.list_item_other_news_section) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: Header) {
        holder.title.text = item.title
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
    }
}

/** An entry of the other-news list: the article's title and date; a tap opens the article. */
class SectionItemDelegate(private val listener: SectionClickListener) :
    DetailsRowDelegate<ArticleItem, SectionItemDelegate.ViewHolder>(ArticleItem::class.java, R.layout.list_item_other_news) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: ArticleItem) {
        val news = item.news
        holder.title.text = HtmlTextUtils.htmlToPlainText(news.title)
        holder.date.text = DateUtils.formatDate(news.publishAt, DateUtils.getDayMonthTimeFormat(), true)
        holder.itemView.setOnClickListener { listener.onListItemClicked(news.newsId) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val date: TextView = itemView.findViewById(R.id.date)
    }
}
