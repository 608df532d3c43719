/*
 * Binds a TextItem row by converting the item's HTML text to plain text for its one text view, and
 * hides that view when the item has no text.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

/** The plain text rows of an article (its source and authors). */
class TextDelegate : DetailsRowDelegate<TextItem, TextDelegate.ViewHolder>(TextItem::class.java, R.layout.details_item_text) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: TextItem) {
        holder.text.text = HtmlTextUtils.htmlToPlainText(item.text)
        // The blank check runs on the raw item text, not on the converted plain text.
        holder.text.setVisible(item.text.isNotBlank())
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.text)
    }
}
