/*
 * Claims positions that hold an EmptyStateItem. It builds each row in code as a full-width,
 * wrap-content EmptyStateView inside an EmptyStateViewHolder, which binds the item's model.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.weather.presentation.ui.adapter.holders.EmptyStateViewHolder

/**
 * Shows an EmptyStateItem as a full-width EmptyStateView row.
 */
class EmptyStateDelegate : AdapterDelegate<List<Any>?>() {

    /**
     * getOrNull makes an out-of-range position a non-match rather than an exception.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items.getOrNull(position) is EmptyStateItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        EmptyStateViewHolder(EmptyStateView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    /**
     * Payloads are ignored, so every bind passes the whole model.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as EmptyStateViewHolder).bind((items[position] as EmptyStateItem).model)
    }
}
