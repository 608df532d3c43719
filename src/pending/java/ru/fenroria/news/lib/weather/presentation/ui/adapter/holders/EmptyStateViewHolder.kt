package ru.fenroria.news.lib.weather.presentation.ui.adapter.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import unnamed.EmptyStateModel as EmptyState

class EmptyStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){


    /**
     * This requires a non-null listener; bind checks for it first.
     */
    private fun setCompleteViewData(emptyState: EmptyState) {
        (itemView as EmptyStateView).setViewData(
                emptyState.imageRes,
                emptyState.textRes,
                emptyState.buttonTextRes,
                emptyState.buttonClickListener!!
        )
    }

    private fun setText(emptyState: EmptyState) {
        (itemView as EmptyStateView).setViewData(emptyState.textRes)
    }

    fun bind(emptyState: EmptyState) {
        // Any other view type is left untouched.
        if(itemView !is EmptyStateView){
            return
        }
        // Loading takes priority over all content fields.
        if (emptyState.isLoading) {
            (itemView as EmptyStateView).showLoading(true)
        } else {
            // A zero resource id counts as absent. The full layout needs all three ids and a
            // listener. Otherwise only the text is shown, or nothing changes if the text id is
            // also zero.
            if (emptyState.textRes != 0
                    && emptyState.imageRes != 0
                    && emptyState.buttonTextRes != 0
                    && emptyState.buttonClickListener != null
            ) {
                setCompleteViewData(emptyState)
            } else {
                if (emptyState.textRes != 0) {
                    setText(emptyState)
                }
            }
        }
    }
}
