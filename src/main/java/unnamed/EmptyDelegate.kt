package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.news.R

/**
 * The article list as one state row: the progress while the article loads, or the error with its icon, text and
 * retry button.
 */
class EmptyDelegate : DetailsRowDelegate<ErrorStateItem, EmptyDelegate.ViewHolder>(ErrorStateItem::class.java, R.layout.details_item_state) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: ErrorStateItem) {
        val model = item.model
        if (model.isLoading) {
            holder.stateView.showLoading(true)
            return
        }
        val listener = model.buttonClickListener
        when {
            listener != null -> holder.stateView.setViewData(model.icon, model.title, R.string.load_again, listener)
            model.icon != 0 -> holder.stateView.setViewData(model.icon, model.title)
            else -> holder.stateView.setViewData(model.title)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stateView: EmptyStateView = itemView.findViewById(R.id.stateView)
    }
}
