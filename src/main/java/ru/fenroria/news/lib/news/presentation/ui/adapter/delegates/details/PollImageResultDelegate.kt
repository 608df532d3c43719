/*
 * Renders one answer row of an image poll's results: its label, a progress bar, and either the raw
 * vote count or a percentage. The delegate claims every AnswerPoll item and binds each one against
 * the single ImagesPollResult given at construction. The view holder records the initial text
 * sizes of its two labels. changeFontSize later rescales those labels from the recorded sizes.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ui.adapter.FontSizeChangeableVewHolder
import ru.fenroria.news.lib.news.R
import unnamed.AnswerPoll
import unnamed.FontController
import unnamed.ImagesPollResult
import unnamed.inflate
import unnamed.roundSize

class PollImageResultDelegate(
        private val fontController: FontController,
        private val imagesPollItemBase: ImagesPollResult
) : AdapterDelegate<List<Any>?>() {

    /**
     * Any AnswerPoll matches, whichever poll it came from, and every row is bound against the same
     * imagesPollItemBase.
     */
    override fun isForViewType(items: List<Any>, position: Int) = items[position] is AnswerPoll

    override fun onBindViewHolder(items: List<Any>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val itemSettings = items[i] as AnswerPoll
        (holder as ImagesPollViewHolder).bind(itemSettings, imagesPollItemBase)
    }

    override fun onCreateViewHolder(parent: ViewGroup) =
            ImagesPollViewHolder(parent.inflate(R.layout.details_result_poll_image_item), fontController)

    class ImagesPollViewHolder(itemView: View, fontController: FontController) : FontSizeChangeableVewHolder(itemView, fontController) {

        private val textViewName: TextView? = itemView.findViewById(R.id.textViewName)
        private val textViewVotesCount: TextView? = itemView.findViewById(R.id.textViewVotesCount)
        private val progressBarResult: ProgressBar? = itemView.findViewById(R.id.progressBarResult)

        // These casts throw if the layout lacks either view. The sizes are read in pixels before
        // any scaling, so changeFontSize always multiplies the original size and scaling never
        // compounds.
        private val defaultTextViewNameSize = (textViewName as TextView).textSize
        private val defaultTextViewVotesCountSize = (textViewVotesCount as TextView).textSize

        private fun showResultRercent(imagesPollItemBase: ImagesPollResult, answer: AnswerPoll) {
            try {
                // Example: answers with 3 and 1 votes give votesSum 4, and the first row shows
                // 3*100/4 = 75%. A row with 1 of 3 votes shows 33%, because the remainder is
                // dropped.
                val votesSum = imagesPollItemBase.answers.sumBy { it.votesCount }
                // integer division: a zero total falls through to the raw count below
                val votesPercent = answer.votesCount * 100 / votesSum
                textViewVotesCount?.text = "$votesPercent%"
            } catch (e: Exception) {
                // Any failure shows the raw count followed by a percent sign.
                textViewVotesCount?.text = "${answer.votesCount}%"
            }
        }

        private fun showYourAnswer(answer: AnswerPoll) {
            // The span starts at text.length minus the suffix length, so only the appended
            // your_response text is coloured with positive_color and the header keeps its normal
            // colour.
            val text = answer.resultHeader + itemView.context?.getString(R.string.your_response)
            val spanText = SpannableString(text)
            spanText.setSpan(
                    ForegroundColorSpan(
                            ContextCompat.getColor(itemView.context, R.color.positive_color)
                    ),
                    text.length - itemView.context.getString(R.string.your_response).length,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textViewName?.setText(spanText, TextView.BufferType.SPANNABLE)
        }

        // A plain loop starting at 0, so an empty answers list sums to 0 and the division above
        // then fails into the catch.
        private inline fun <T> Iterable<T>.sumBy(selector: (T) -> Int): Int {
            var sum = 0
            for (element in this) {
                sum += selector(element)
            }
            return sum
        }

        @SuppressLint("SetTextI18n")
        fun bind(answerPoll: AnswerPoll, imagesPollItem: ImagesPollResult) {
            // The non-voted branch also overwrites any coloured text left by an earlier bind of
            // this recycled holder.
            if (answerPoll.isVoted) {
                showYourAnswer(answerPoll)
            } else {
                textViewName?.text = answerPoll.resultHeader
            }
            // The bar is scaled to maxVotes, not to the vote total used for the percentage. With
            // maxVotes 3, a 3-vote answer fills the bar while its text reads 75%.
            progressBarResult?.max = imagesPollItem.maxVotes
            progressBarResult?.progress = answerPoll.votesCount
            if (imagesPollItem.settings.isAbsoluteVotes) {
                textViewVotesCount?.text = answerPoll.votesCount.toString()
            } else {
                showResultRercent(imagesPollItem, answerPoll)
            }
        }

        // The new pixel size is the original size times sizeFactor, rounded through roundSize and
        // passed in COMPLEX_UNIT_PX so no further density conversion applies.
        override fun changeFontSize(sizeFactor: Float) {
            (textViewName as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, roundSize(defaultTextViewNameSize * sizeFactor).toFloat())
            (textViewVotesCount as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, roundSize(defaultTextViewVotesCountSize * sizeFactor).toFloat())
        }
    }
}
