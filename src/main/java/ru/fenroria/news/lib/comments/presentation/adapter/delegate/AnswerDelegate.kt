/*
 * Renders AnswersObject entries as answer rows in a delegate-based RecyclerView adapter.
 * isForViewType claims each AnswersObject, onCreateViewHolder inflates the answer layout, and
 * onBindViewHolder passes the entry to ViewHolder.bind. bind fills in the author, date, text, an
 * optional parent-comment preview and the vote counts. It routes text, answer and vote clicks to
 * the AnswerClickListener with the comment id, news id and links. Each bind ends by reporting the
 * row position through onAnswerShown.
 */
package ru.fenroria.news.lib.comments.presentation.adapter.delegate

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.comments.R
import ru.fenroria.news.lib.comments.data.response.AnswersObject
import ru.fenroria.news.lib.comments.data.response.newsId
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import unnamed.AnswerClickListener
import unnamed.setAvatar as loadAvatar
import unnamed.isBold as applyNickStyle
import unnamed.CommentItem
import unnamed.DateUtils
import unnamed.hide
import unnamed.inflate
import unnamed.show

class AnswerDelegate(private val answerClickListener: AnswerClickListener) :
    AdapterDelegate<List<Any>>() {
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is AnswersObject
    }

    override fun onBindViewHolder(items: List<Any>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val holder = holder as ViewHolder
        val entry = items[i] as AnswersObject
        holder.bind(entry)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(
            parent.inflate(R.layout.view_comments_title_answers),
            answerClickListener
        )
    }


    /**
     * The views are looked up once per inflated row and then reused every time the holder is
     * recycled for another entry.
     */
    inner class ViewHolder(itemView: View, private val answerClickListener: AnswerClickListener) :
        RecyclerView.ViewHolder(itemView) {
        val groupCommentParent: Group = itemView.findViewById(R.id.groupCommentParent)
        val nickTextParent: TextView = itemView.findViewById(R.id.nickTextParent)
        val dateParent: TextView = itemView.findViewById(R.id.dateParent)
        val commentTextParent: TextView = itemView.findViewById(R.id.commentTextParent)

        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val nickText: TextView = itemView.findViewById(R.id.nickText)
        val date: TextView = itemView.findViewById(R.id.date)
        val commentText: TextView = itemView.findViewById(R.id.commentText)

        val answerButton: Button = itemView.findViewById(R.id.answerButton)
        val positiveVoteButton: Button = itemView.findViewById(R.id.positiveVoteButton)
        val negativeVoteButton: Button = itemView.findViewById(R.id.negativeVoteButton)

        /**
         * Both colors are resolved once per holder from the row's context. text_color is used for
         * rows without a nick and colorAccent for rows with one.
         */
        val colorBack = ContextCompat.getColor(itemView.context, R.color.text_color)
        val colorBlue = ContextCompat.getColor(itemView.context, R.color.colorAccent)

        var commentId: Long = 0

        /**
         * When parentAnswersObject exists, this shows a one-line, end-ellipsized preview of the
         * parent comment; otherwise it hides the whole parent group. Both branches set visibility,
         * so a recycled holder never keeps the previous row's preview.
         */
        private fun initParentComment(commentItem: AnswersObject) {
            val parentAnswersObject = commentItem.parentAnswersObject
            if (parentAnswersObject != null) {
                nickTextParent.text = parentAnswersObject.user?.nick ?: ""
                dateParent.text = DateUtils.formatDate(parentAnswersObject.date ?: "", DateUtils.getDayMonthTimeFormat(), true)
                HtmlTextUtils.setHtmlText(commentTextParent, parentAnswersObject.text ?: "", null)
                commentTextParent.setSingleLine(true)
                commentTextParent.ellipsize = TextUtils.TruncateAt.END

                groupCommentParent.show()
            } else {
                groupCommentParent.hide()
            }

        }

        private fun initShowChildrenButton(commentItem: AnswersObject) {
        }

        /**
         * Zero shows as "0" on either button. Otherwise plus gets a "+" prefix and minus is
         * printed as stored. Example: plus 3 shows "+3" and minus 2 shows "2". The boolean passed
         * to onVoteClicked tells which button was pressed: true for positive, false for negative.
         */
        private fun initVoteButtons(newsId: Long, commentId: Long, plus: Int, minus: Int) {
            positiveVoteButton.text = if (plus != 0) "+$plus" else "0"
            positiveVoteButton.setOnClickListener {
                answerClickListener.onVoteClicked(newsId, commentId, true)
            }
            negativeVoteButton.text = if (minus != 0) "$minus" else "0"
            negativeVoteButton.setOnClickListener {
                answerClickListener.onVoteClicked(newsId, commentId, false)
            }
        }

        private fun initContainerAppearance(item: CommentItem) {
        }

        /**
         * Every bind sets the listeners again, so a recycled holder reports the id and links of
         * the entry it now shows and not a previous one.
         */
        fun bind(commentItem: AnswersObject) {
            commentText.setOnClickListener {
                // A null id is sent as 0, while the thread link is passed on as is and may be
                // null.
                answerClickListener.onAnswerClicked(commentItem.id ?: 0, commentItem.links?.thread)
            }

            // A missing avatar URL or sex is passed as an empty string.
            val avatarUrl = commentItem.user?.avatar ?: ""
            val title = commentItem.user?.sex ?: ""
            loadAvatar(avatarUrl, title, avatar)
            nickText.text = commentItem.user?.nick
            applyNickStyle(commentItem.user?.trusted ?: false, nickText)
            // The nick color is set on each bind because holders are reused: rows with a null or
            // empty nick get text_color, and all others get colorAccent.
            if (commentItem.user?.nick.isNullOrEmpty()) {
                nickText.setTextColor(colorBack)
            } else {
                nickText.setTextColor(colorBlue)
                nickText.setOnClickListener {
                }
            }

            date.text = DateUtils.formatDate(commentItem.date ?: "", DateUtils.getDayMonthTimeFormat(), true)
            HtmlTextUtils.setHtmlText(commentText, commentItem.text ?: "", null)

            initParentComment(commentItem)
            initShowChildrenButton(commentItem)

            // The news id comes from the entry through the newsId function in the response package
            // and is passed to both vote listeners.
            val newsId = newsId(commentItem)
            val id = commentItem.id ?: 0L
            val plus = commentItem.votesPlus ?: 0
            val minus = commentItem.votesMinus ?: 0

            initVoteButtons(newsId, id, plus, minus)
            // A missing comment link is sent as an empty string, together with the same id
            // fallback of 0 that the vote buttons use.
            answerButton.setOnClickListener {
                answerClickListener.onAnswersButtonClicked(id, commentItem.links?.comment ?: "")
            }
            // This runs after every view is filled and reports the holder's adapter position at
            // bind time.
            answerClickListener.onAnswerShown(adapterPosition)
        }
    }
}
