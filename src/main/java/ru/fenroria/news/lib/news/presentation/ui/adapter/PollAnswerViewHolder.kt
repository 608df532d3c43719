package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R
import unnamed.PollAnswer

/** An answer of a poll: its text; a tap marks it picked (or unpicked) and reports its id. */
internal class PollAnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val content: TextView = itemView.findViewById(R.id.content)

    fun bind(answer: PollAnswer, onAnswerClicked: (String) -> Unit) {
        HtmlTextUtils.setHtmlText(content, answer.content, null, true)
        itemView.isSelected = false
        itemView.setOnClickListener {
            itemView.isSelected = !itemView.isSelected
            onAnswerClicked(answer.answerId.toString())
        }
    }
}
