package ru.fenroria.news.lib.profile.presentation.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.comments.presentation.adapter.delegate.CommentTitleDelegate
import ru.fenroria.news.lib.core.ui.adapter.ListLoadingAdapter
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.profile.R
import unnamed.CommentItem
import unnamed.DateUtils
import unnamed.NewsUrls
import unnamed.inflate

/**
 * A user's comments: the header with their total, then each comment (date, text, votes). A tapped comment reports
 * its id, its record and the link of its article's comments; [nextPageListener] asks for more
 * as the end nears.
 */
class UserCommentsAdapter(
    private val onCommentClicked: (commentId: Long, newsId: Long, newsUrl: String) -> Unit,
    nextPageListener: () -> Unit
) : ListLoadingAdapter(nextPageListener) {

    init {
        delegatesManager.addDelegate(CommentTitleDelegate() as AdapterDelegate<List<Any>?>)
        delegatesManager.addDelegate(UserCommentDelegate() as AdapterDelegate<List<Any>?>)
    }

    private inner class UserCommentDelegate : AdapterDelegate<List<Any>>() {
        override fun isForViewType(items: List<Any>, position: Int) = items[position] is CommentItem

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            ViewHolder(parent.inflate(R.layout.item_user_comment))

        override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
            (holder as ViewHolder).bind(items[position] as CommentItem)
        }
    }

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val date: TextView = itemView.findViewById(R.id.date)
        private val text: TextView = itemView.findViewById(R.id.commentText)
        private val votes: TextView = itemView.findViewById(R.id.votes)

        fun bind(item: CommentItem) {
            date.text = DateUtils.formatDate(item.date, DateUtils.getDayMonthTimeFormat(), true)
            HtmlTextUtils.setHtmlText(text, item.text, null)
            votes.text = itemView.context.getString(R.string.user_comment_votes, item.votesPlus, item.votesMinus)
            itemView.setOnClickListener { item.link?.let { onCommentClicked(item.id, NewsUrls.parseId(it), it) } }
        }
    }
}
