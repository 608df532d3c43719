/*
 * Renders CommentTitle entries as heading rows. isForViewType claims each CommentTitle,
 * onCreateViewHolder inflates view_comments_title, and bind picks the heading text from the entry.
 * The holder keeps references to the title text and its frame.
 */
package ru.fenroria.news.lib.comments.presentation.adapter.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.comments.R
import unnamed.CommentTitle
import unnamed.inflate

class CommentTitleDelegate : AdapterDelegate<List<Any>>() {
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is CommentTitle
    }

    override fun onBindViewHolder(items: List<Any>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val holder = holder as ViewHolder
        val entry = items[i] as CommentTitle
        holder.bind(entry)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.view_comments_title))
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.commentTitle)
        val titleFrame: ConstraintLayout = itemView.findViewById(R.id.titleFrame)

        /**
         * New-answer titles get a fixed heading. Otherwise the comment_title string resource is
         * formatted with count; for example, a count of 12 is passed as the format argument 12.
         */
        fun bind(commentTitle: CommentTitle) {
            if (commentTitle.isNew) {
                title.text = "Новые ответы"
            } else {
                title.text = itemView.resources.getString(R.string.comment_title, commentTitle.count)
            }
        }
    }
}
