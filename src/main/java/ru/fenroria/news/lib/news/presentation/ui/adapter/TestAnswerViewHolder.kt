/*
 * Binds one test answer row. It renders the HTML content and answer text, then picks the icon, the
 * visibility of the answer text and its colour from the answer state combined with whether the
 * answer is right. Only rows in the SHOWED state respond to taps.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R
import unnamed.AnswerState
import unnamed.TestAnswer
import unnamed.setVisible

internal class TestAnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val answerLayout: View = itemView.findViewById(R.id.answerLayout)
    private val contentView: TextView = itemView.findViewById(R.id.content)
    private val answerView: TextView = itemView.findViewById(R.id.answer)
    private val iconView: ImageView = itemView.findViewById(R.id.icon)

    fun bind(answerItem: TestAnswer, onAnswerClicked: (Int, Boolean) -> Unit) {
        HtmlTextUtils.setHtmlText(contentView, answerItem.content, null)
        HtmlTextUtils.setHtmlText(answerView, answerItem.answer, null)
        // The branches run in order. The UNANSWERED with isRight case must come before the plain
        // UNANSWERED case, or correct answers would never show their icon.
        if (answerItem.state == AnswerState.SHOWED) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(R.drawable.ic_radio_button)
            answerView.visibility = View.GONE
        } else if (answerItem.state == AnswerState.UNANSWERED && answerItem.isRight) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(R.drawable.ic_correct)
            answerView.visibility = View.GONE
        } else if (answerItem.state == AnswerState.UNANSWERED) {
            iconView.visibility = View.GONE
            answerView.visibility = View.GONE
        } else if (answerItem.state == AnswerState.ANSWERED && answerItem.isRight) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(R.drawable.ic_correct)
            // The answer text is shown only when it is non-empty. An empty answer leaves the view
            // gone, and its colour is not set.
            answerView.setVisible(answerItem.answer.isNotEmpty())
            if (answerItem.answer.isNotEmpty()) {
                answerView.setTextColor(ContextCompat.getColor(itemView.context, R.color.positive_color))
            }
        } else if (answerItem.state == AnswerState.ANSWERED && !answerItem.isRight) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(R.drawable.ic_wrong)
            answerView.setVisible(answerItem.answer.isNotEmpty())
            if (answerItem.answer.isNotEmpty()) {
                answerView.setTextColor(ContextCompat.getColor(itemView.context, R.color.negative_color))
            }
        }
        // Holders are reused, so every other state gets an empty listener. This replaces any
        // listener left over from an earlier SHOWED bind.
        if (answerItem.state == AnswerState.SHOWED) {
            answerLayout.setOnClickListener { onAnswerClicked(answerItem.id, answerItem.isRight) }
        } else {
            answerLayout.setOnClickListener {}
        }
    }
}
