/*
 * Renders the CommentItem entries of a mixed List<Any> as one delegate of an adapter-delegates
 * RecyclerView adapter. The delegate inflates view_comment into a CommentViewHolder, and each bind
 * fills in the author, date, HTML body, an optional one-line quote of the parent, the answers
 * button, vote counts, the top marker, background and level indent. Clicks go to
 * CommentClickListener. Bind also registers a VoteListener with CommentListController under the
 * comment id, and the holder keeps that id so unsubscribe can remove it, so bind must come before
 * unsubscribe. Font scaling affects only the comment body.
 */
package unnamed

import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.comments.R
import ru.fenroria.news.lib.core.ui.adapter.FontSizeChangeableVewHolder
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import kotlin.math.roundToInt

class CommentAdapter(

        private val onCommentItemClickListener: CommentClickListener,
        private val listController: CommentListController,
        private val fontController: FontController

) : AdapterDelegate<List<Any>>() {

    /**
     * Claims a position only when it holds a CommentItem, which is what makes the unchecked casts
     * in onBindViewHolder hold for holders created here.
     */
    override fun isForViewType(items: List<Any>, position: Int) =
            items[position] is CommentItem

    /**
     * Payloads are ignored, so every rebind, including a partial change notification, runs the
     * full bind.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val viewHolder = holder as CommentViewHolder
        val item = items[position] as CommentItem
        viewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            CommentViewHolder(parent.inflate(R.layout.view_comment), fontController)


    /**
     * Views and colors are looked up once per holder, and bind reuses them for whichever comment
     * the holder shows next.
     */
    inner class CommentViewHolder(itemView: View, fontController: FontController) : FontSizeChangeableVewHolder(itemView, fontController), Recyclable {

        private val commentParentGroup = itemView.findViewById<Group>(R.id.groupCommentParent)
        private val nickParentText = itemView.findViewById<TextView>(R.id.nickTextParent)
        private val dateParentText = itemView.findViewById<TextView>(R.id.dateParent)
        private val commentTextParent = itemView.findViewById<TextView>(R.id.commentTextParent)

        private val avatarImage = itemView.findViewById<ImageView>(R.id.avatar)
        private val menuMoreImage = itemView.findViewById<ImageView>(R.id.menuMore)
        private val nickText = itemView.findViewById<TextView>(R.id.nickText)
        private val dateText = itemView.findViewById<TextView>(R.id.date)
        private val commentText = itemView.findViewById<TextView>(R.id.commentText)

        private val answerButton = itemView.findViewById<Button>(R.id.answerButton)
        private val childrenCommentButton = itemView.findViewById<Button>(R.id.childrenCommentButton)
        private val positiveVoteButton = itemView.findViewById<Button>(R.id.positiveVoteButton)
        private val negativeVoteButton = itemView.findViewById<Button>(R.id.negativeVoteButton)
        private val topIconImage = itemView.findViewById<ImageView>(R.id.topIcon)

        // Captured in pixels at creation, before any scaling, so changeFontSize always multiplies
        // this base and repeated changes don't compound; e.g. 42 px at 1.1 gives 46.2, rounded to
        // 46.
        private val defaultTextSize = commentText.textSize

        private val textColor = ContextCompat.getColor(itemView.context, R.color.text_color)
        private val accentColor = ContextCompat.getColor(itemView.context, R.color.colorAccent)
        private val backgroundMiddleLightColor = ContextCompat.getColor(itemView.context, R.color.background_middle_light)
        private val backgroundLightColor = ContextCompat.getColor(itemView.context, R.color.background_light)

        // Id of the most recently bound comment, kept so unsubscribe can find the subscription
        // after bind returns; it is 0 before the first bind.
        private var commentId: Long = 0

        fun bind(commentItem: CommentItem) {

            startListeningFontChanges()
            commentId = commentItem.id

            setAvatar(commentItem.user.avatarUrl, commentItem.user.avatarPlaceholder ?: "", avatarImage)

            nickText.text = commentItem.user.nick
            // Holders are reused, so the inactive branch must clear the click listener and color
            // an active user's row may have left behind.
            isBold(commentItem.user.isBoldNick ?: false, nickText)
            if (commentItem.user.isInactive) {
                nickText.setTextColor(textColor)
                nickText.setOnClickListener(null)
            } else {
                nickText.setTextColor(accentColor)
                nickText.setOnClickListener {
                    onCommentItemClickListener.onUserClicked(commentItem.user.id)
                }
            }

            dateText.text = DateUtils.formatDate(commentItem.date, DateUtils.getDayMonthTimeFormat(), true)
            HtmlTextUtils.setHtmlText(commentText, commentItem.text, null)

            bindParentComment(commentItem)
            bindChildrenButton(commentItem)
            // Starts from the counts in the item; the VoteListener below redraws the buttons from
            // these same counts.
            bindVoteButtons(commentItem.id, commentItem.votesPlus, commentItem.votesMinus)
            initContainerAppearance(commentItem)

            answerButton.setOnClickListener {
                onCommentItemClickListener.onAnswerClicked(commentItem.id)
            }

            menuMoreImage.setOnClickListener {
                onCommentItemClickListener.onMenuClicked(commentItem)
            }

            // When hidden, the color filter from an earlier bind stays on the view but is not
            // seen.
            topIconImage.isVisible = commentItem.inTop
            if (commentItem.inTop) {
                topIconImage.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
            }

            // The listener captures this commentItem, so a vote adds one to the item's original
            // count: votesPlus 5 with a positive vote shows "+6". requestLayout is called because
            // the new text can change the button widths.
            listController.subscribe(commentItem.id, object : VoteListener {
                override fun incrementVotes(id: Long, positive: Boolean) {
                    val plus = if (positive) commentItem.votesPlus + 1 else commentItem.votesPlus
                    val minus = if (positive) commentItem.votesMinus else commentItem.votesMinus + 1
                    bindVoteButtons(commentItem.id, plus, minus)
                    itemView.requestLayout()
                }
            })
        }

        // Hands the avatar view to ImageClearer when the row is recycled.
        override fun onRecycled() {
            ImageClearer.clear(avatarImage)
        }

        override fun unsubscribe() {
            listController.unsubscribe(commentId)
        }

        // Only commentText is scaled; nick, date, parent quote and buttons keep their layout
        // sizes.
        override fun changeFontSize(fontSizeMultiplier: Float) {

            val newSize = (defaultTextSize * fontSizeMultiplier).roundToInt()

            commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize.toFloat())
        }

        private fun bindVoteButtons(commentId: Long, votesPlus: Int, votesMinus: Int) {

            // A nonzero count gets a sign prefix, so 3 shows "+3" and 2 negative votes show "-2",
            // while zero shows a bare "0".
            positiveVoteButton.text = if (votesPlus != 0) "+$votesPlus" else "0"
            // Uses the commentId parameter, not the holder field, so the click reports the id of
            // the item this bind was for.
            positiveVoteButton.setOnClickListener {
                onCommentItemClickListener.onVoteClicked(commentId, true)
            }

            negativeVoteButton.text = if (votesMinus != 0) "-$votesMinus" else "0"
            negativeVoteButton.setOnClickListener {
                onCommentItemClickListener.onVoteClicked(commentId, false)
            }
        }

        private fun bindChildrenButton(commentItem: CommentItem) {

            if (commentItem.childrenSize > 0) {
                childrenCommentButton.isVisible = true
                // The count is passed twice: once to choose the plural form and once as the format
                // argument inside the string.
                childrenCommentButton.text = itemView.resources.getQuantityString(R.plurals.answers,
                        commentItem.childrenSize,
                        commentItem.childrenSize)

                // The listener is only replaced when the button is visible; a hidden button keeps
                // the earlier listener but cannot be tapped.
                childrenCommentButton.setOnClickListener {
                    onCommentItemClickListener.onShowChildrenClicked(commentItem.id)
                }

            } else {
                childrenCommentButton.isVisible = false
            }
        }

        private fun bindParentComment(commentItem: CommentItem) {
            // The smart cast on parentComment after this null check relies on it being a stable
            // val in this module.
            if (commentItem.parentComment != null) {
                nickParentText.text = commentItem.parentComment.nick
                dateParentText.text = DateUtils.formatDate(commentItem.parentComment.date, DateUtils.getDayMonthTimeFormat(), true)
                HtmlTextUtils.setHtmlText(commentTextParent, commentItem.parentComment.text, null)

                // The quote is forced onto one line ending in an ellipsis, however long the parent
                // text is.
                commentTextParent.setSingleLine(true);
                commentTextParent.setEllipsize(TextUtils.TruncateAt.END);

                commentParentGroup.show()
            } else {
                commentParentGroup.hide()
            }
        }

        private fun initContainerAppearance(commentItem: CommentItem) {

            if (commentItem.isDarkBackground) {
                itemView.setBackgroundColor(backgroundMiddleLightColor)
            } else {
                itemView.setBackgroundColor(backgroundLightColor)
            }

            // Nested comments are indented by level, capped deeper on tablets
            val padding = itemView.resources.getDimensionPixelSize(R.dimen.standard_margin_adaptive)
            val maxLevelCount = if (itemView.context.isTablet) 4 else 2
            // The indent grows with level up to the cap: at level 3 a phone gets 2 × padding and a
            // tablet 3 × padding, and level 0 gets none. The top, right and bottom padding are set
            // to 0 on every bind.
            itemView.setPadding(padding * Math.min(commentItem.level, maxLevelCount), 0, 0, 0)
        }

    }
}
