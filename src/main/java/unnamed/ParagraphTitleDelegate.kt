/*
 * Shows a ParagraphRow's HTML in one TextView: createHolder looks the view up once per holder, and
 * bind hands the row's text to HtmlTextUtils on every bind.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

/** A lead paragraph in the paragraph style: bold text above the body. */
class ParagraphTitleDelegate : DetailsRowDelegate<ParagraphRow, ParagraphTitleDelegate.ViewHolder>(ParagraphRow::class.java, R.layout.details_item_paragraph_title) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: ParagraphRow) {
        HtmlTextUtils.setHtmlText(holder.text, item.text, null, true)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Found once when the holder is made, so binding does no view search.
         */
        val text: TextView = itemView.findViewById(R.id.text)
    }
}
