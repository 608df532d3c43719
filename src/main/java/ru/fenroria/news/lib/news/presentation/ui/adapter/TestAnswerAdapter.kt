/*
 * Shows a list of test answers with a single row type. Each TestAnswerViewHolder click is
 * forwarded with the answer id, this adapter's own items list and whether the answer is right.
 * setItems replaces the whole list.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R
import unnamed.TestAnswer
import unnamed.inflate

internal class TestAnswerAdapter(
        private val onAnswerClicked: (Int, List<TestAnswer>, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<TestAnswer>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TestAnswerViewHolder).bind(items[position]) { id: Int, right: Boolean ->
            onAnswerClicked(id, items, right)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TestAnswerViewHolder(parent.inflate(R.layout.view_test_answer_item))
    }

    fun setItems(model: List<TestAnswer>) {
        items.clear()
        items.addAll(model)
    }
}
