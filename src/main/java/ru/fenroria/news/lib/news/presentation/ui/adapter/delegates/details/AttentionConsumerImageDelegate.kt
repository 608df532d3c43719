package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R
import unnamed.DetailsRowDelegate
import unnamed.DividerItem

/**
 * The consumer warning under an article that advertises a dietary supplement or a product with contraindications:
 * the warning the law requires, in large type across the width.
 */
class AttentionConsumerImageDelegate :
    DetailsRowDelegate<DividerItem, AttentionConsumerImageDelegate.ViewHolder>(DividerItem::class.java, R.layout.details_item_consumer_warning) {

    override fun claims(item: DividerItem) = item.isBaa || item.isContraindications

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: DividerItem) {
        holder.text.setText(if (item.isBaa) R.string.warning_baa else R.string.warning_contraindications)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.text)
    }
}
