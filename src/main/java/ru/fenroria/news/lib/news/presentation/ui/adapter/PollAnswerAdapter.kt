/*
 * Shows a list of poll answers with a single row type. Each row is inflated from the poll answer
 * layout and bound by PollAnswerViewHolder, which receives the shared String callback. setItems
 * replaces the whole backing list with the given answers.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R
import unnamed.PollAnswer
import unnamed.inflate

internal class PollAnswerAdapter(
    private val onAnswerClicked: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<PollAnswer>()

    override fun getItemCount() = items.size

    /**
     * The cast holds because onCreateViewHolder only ever creates PollAnswerViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PollAnswerViewHolder).bind(items[position], onAnswerClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PollAnswerViewHolder(parent.inflate(R.layout.view_poll_answer_item))
    }

    fun setItems(model: List<PollAnswer>) {
        items.clear()
        items.addAll(model)
    }
}
