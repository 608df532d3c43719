/*
 * Shows a poll whose answers are pictures. At bind, the delegate prefers the results that
 * PollImagesController holds for the poll's id over the item loaded with the article. The holder
 * then decides whether the poll counts as answered: if so, it fills a nested list with the results
 * of every answer; if not, it inflates one tappable view per answer. A tap records the answer id
 * and its result header in the controller before notifying the listener, so a later bind counts
 * the poll as answered even if the server data does not yet say so.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.PollImageResultAdapter
import unnamed.AuthFacade
import unnamed.DetailsRowDelegate
import unnamed.FontController
import unnamed.ImagesPollResult
import unnamed.OnAnswerWithPicturesClickListener
import unnamed.PollImagesController
import unnamed.setVisible

/**
 * A poll with pictures: its question, then either its answers as pictures with their captions (a tap answers it,
 * through the screen, which sends the answer) or, once the reader has answered, the results of every answer.
 * The newest results the controller holds for the poll win over those loaded with the article.
 */
class ImagesPollDelegate(
    private val onAnswerWithPicturesClickListener: OnAnswerWithPicturesClickListener,
    private val fontController: FontController,
    private val pollImagesController: PollImagesController,
    private val authFacade: AuthFacade
) : DetailsRowDelegate<ImagesPollResult, ImagesPollDelegate.ViewHolder>(ImagesPollResult::class.java, R.layout.details_item_images_poll) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    /**
     * When the controller returns null for this id, the copy loaded with the article is shown.
     */
    override fun bind(holder: ViewHolder, item: ImagesPollResult) = holder.bind(pollImagesController.getResults(item.id) ?: item)

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val header: TextView = itemView.findViewById(R.id.pollTitle)
        private val answers: LinearLayout = itemView.findViewById(R.id.answers)
        private val results: RecyclerView = itemView.findViewById(R.id.results)
        private val votedCount: TextView = itemView.findViewById(R.id.totalCount)

        init {
            // Set once, since holders are reused and only the adapter changes per bind.
            results.layoutManager = LinearLayoutManager(itemView.context)
        }

        fun bind(poll: ImagesPollResult) {
            HtmlTextUtils.setHtmlText(header, poll.header, null, true)
            header.setVisible(poll.header.isNotBlank())
            // The poll counts as answered if any answer is marked voted or user-voted, or is the
            // answer this screen's controller recorded on a tap.
            val answered = poll.answers.any { it.isVoted || it.isUserVoted || it.id == pollImagesController.getAnsweredId() }
            answers.setVisible(!answered)
            results.setVisible(answered)
            // The total shows only with the results and a positive count: with 0 votes it stays
            // hidden, though its text is still set.
            votedCount.setVisible(answered && poll.votedUsersCount > 0)
            votedCount.text = itemView.context.getString(R.string.total_votes, poll.votedUsersCount.toLong())
            if (answered) {
                // A new adapter on each bind, given the whole poll; answers are ordered by
                // position, so positions 3, 1, 2 show as 1, 2, 3.
                val adapter = PollImageResultAdapter(fontController, poll)
                adapter.setItems(poll.answers.sortedBy { it.position })
                results.adapter = adapter
                // Drops answer views left from an earlier unanswered bind of this reused holder.
                answers.removeAllViews()
            } else {
                bindAnswers(poll)
            }
        }

        private fun bindAnswers(poll: ImagesPollResult) {
            // Clears views from a previous bind before inflating fresh ones in position order.
            answers.removeAllViews()
            val inflater = LayoutInflater.from(itemView.context)
            poll.answers.sortedBy { it.position }.forEach { answer ->
                val view = inflater.inflate(R.layout.view_images_poll_answer, answers, false)
                val image = view.findViewById<ImageView>(R.id.image)
                val caption = view.findViewById<TextView>(R.id.description)
                // Glide is asked for an image only when there is a URL; with no URL the image view
                // is hidden.
                if (answer.imageUrl.isNotEmpty()) Glide.with(image).load(answer.imageUrl).centerCrop().into(image)
                image.setVisible(answer.imageUrl.isNotEmpty())
                caption.text = answer.description
                caption.setVisible(answer.description.isNotBlank())
                view.setOnClickListener {
                    // The controller is updated before the listener runs, so the answered id and
                    // result text are in place whenever the row is bound next.
                    pollImagesController.setAnsweredId(answer.id)
                    pollImagesController.setTextResult(answer.resultHeader)
                    onAnswerWithPicturesClickListener.onAnswerWithPicturesClicked(answer.id, answer.resultHeader)
                }
                answers.addView(view)
            }
        }
    }
}
