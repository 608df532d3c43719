package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R

/** The progress row at the foot of the article's comments while more are loading. */
class ProgressDelegate : DetailsRowDelegate<LoaderItem, RecyclerView.ViewHolder>(LoaderItem::class.java, R.layout.list_item_bottom_loading) {

    override fun createHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}

    override fun bind(holder: RecyclerView.ViewHolder, item: LoaderItem) {}
}
