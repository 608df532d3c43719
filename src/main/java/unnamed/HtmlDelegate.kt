/*
 * Binds a DisclaimerItem by passing its HTML source to HtmlTextUtils.setHtmlText on the holder's
 * single TextView.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

/** A disclaimer of the article: its HTML in small text. */
class HtmlDelegate : DetailsRowDelegate<DisclaimerItem, HtmlDelegate.ViewHolder>(DisclaimerItem::class.java, R.layout.details_item_html) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: DisclaimerItem) {
        HtmlTextUtils.setHtmlText(holder.text, item.source, null, true)
    }

    /**
     * The view is looked up once, when the holder is created, not on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.text)
    }
}
