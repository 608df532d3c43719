/*
 * Renders a DividerItem as the static item_line layout. Its holder holds nothing and binding does
 * nothing.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R

/** A plain line across the article (a divider without a warning). */
class DividerDelegate : DetailsRowDelegate<DividerItem, RecyclerView.ViewHolder>(DividerItem::class.java, R.layout.item_line) {

    /**
     * Items with either flag set are left unclaimed here.
     */
    override fun claims(item: DividerItem) = !item.isBaa && !item.isContraindications

    override fun createHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}

    override fun bind(holder: RecyclerView.ViewHolder, item: DividerItem) {}
}
