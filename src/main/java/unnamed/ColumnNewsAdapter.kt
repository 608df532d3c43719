/*
 * Adapter delegate that draws column-style news rows in a RecyclerView list of mixed items. It
 * accepts a bare ColumnNewsItem or a LayoutNewsItem wrapping one, and for the wrapped form it
 * applies the item's layout to the row before binding the article. The inner view holder finds its
 * child views and resolves its colors once when it is created. bind then fills those views and
 * sets a click handler that reports to the constructor's NewsClickListener.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.utils.setHtmlText
import ru.fenroria.news.lib.news.R

class ColumnNewsAdapter(private val onSectionClickListener: NewsClickListener) : AdapterDelegate<List<Any>?>() {

    /**
     * A LayoutNewsItem matches only when its newsItem is a ColumnNewsItem; a wrapper around
     * anything else falls through to the second check and yields false.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        if (items[position] is LayoutNewsItem) {
            val item: LayoutNewsItem = items[position] as LayoutNewsItem
            if (item.newsItem is ColumnNewsItem) {
                return true
            }
        }
        if (items[position] !is ColumnNewsItem) {
            return false
        }
        return true
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The cast holds because onCreateViewHolder always creates a ColumnNewsViewHolder;
        // payloads are not read, so each bind redraws the whole row.
        with(holder as ColumnNewsViewHolder) {
            val article: ColumnNewsItem
            if (items[position] is LayoutNewsItem) {
                val item = items[position] as LayoutNewsItem
                article = item.newsItem as ColumnNewsItem
                // The layout is applied before bind, so the data lands on views already arranged
                // by it.
                val action = item.layout
                action.applyTo(itemView)
            } else {
                article = items[position] as ColumnNewsItem
            }
            bind(article.articleData)
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ColumnNewsViewHolder(parent.inflate(R.layout.list_column_news))

    private inner class ColumnNewsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val titleView = itemView.findViewById<TextView>(R.id.title)
        private val viewsView = itemView.findViewById<TextView>(R.id.views)
        private val commentsView = itemView.findViewById<TextView>(R.id.comments)
        private val commentsIconView = itemView.findViewById<ImageView>(R.id.commentsIcon)
        private val commentsGroup = itemView.findViewById<Group>(R.id.groupCommentsView)

        // Both colors are resolved once per holder and reused on every bind of a recycled row.
        private val textColor = ContextCompat.getColor(itemView.context, R.color.text_color)
        private val readMarkTextColor =
            ContextCompat.getColor(itemView.context, R.color.read_mark_text_color)

        fun bind(newsData: NewsDetails) {
            setHtmlText(titleView, newsData.title, null)
            applyReadState(titleView, newsData, textColor, readMarkTextColor)
            makeVisible(commentsGroup)
            // Replaced on each bind, so a recycled row reports the newsId it currently shows.
            itemView.setOnClickListener {
                AnalyticsTracker.logEvent(
                    CommentListScreenEvent(
                        CommentsScreenType.Digest
                    )
                )
                onSectionClickListener.onListItemClicked(newsData.newsId)
                // The title is recolored at once, so the row looks read without waiting for a
                // rebind.
                titleView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.read_mark_text_color
                    )
                )
            }
            viewsView.text = newsData.viewsCount.toString()
            val context = itemView.context
            setCommentsCount(
                commentsView,
                commentsIconView,
                newsData.commentsCount,
                context
            )
        }
    }
}
