/*
 * Binds the empty row after an article's body: its layout alone gives the space, so the holder
 * looks up no views and bind does nothing.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R

/** Empty room after the article's body. */
class SpacerDelegate : DetailsRowDelegate<SpacerItem, RecyclerView.ViewHolder>(SpacerItem::class.java, R.layout.details_item_spacer) {

    override fun createHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}

    override fun bind(holder: RecyclerView.ViewHolder, item: SpacerItem) {}
}
