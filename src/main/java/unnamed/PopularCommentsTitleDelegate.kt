/*
 * Adapter delegate that renders the top-comments title row for any TitleItem in a mixed list.
 * onCreateViewHolder inflates the title layout, and onBindViewHolder sets a new click listener
 * that passes the row's position to scrollToHeader, then fills in the localized title text.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.comments.R

class PopularCommentsTitleDelegate(private val onCommentItemClickListener: CommentClickListener) : AdapterDelegate<List<Any>>(){
    
    

    private inner class PopularCommentsTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var titleView: TextView?

        init {
            titleView = itemView.findViewById(R.id.popularTitle)
        }

        fun bind() {
            titleView?.text = itemView.context.getString(R.string.top_comments)
        }
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position]  is TitleItem
    }

    public override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PopularCommentsTitleViewHolder(parent.inflate(R.layout.popular_comments_block_title))
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The cast holds because the adapter binds this holder only to rows that isForViewType
        // accepted.
        holder as PopularCommentsTitleViewHolder
        holder.itemView.setOnClickListener { onCommentItemClickListener.scrollToHeader(position) }
        holder.bind()
    }
}
