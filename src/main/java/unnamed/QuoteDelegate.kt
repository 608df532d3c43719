/*
 * Binds a quote row: the text goes through ScalableTextHolder so it follows the font size and
 * routes links to the listener, and the author sits below it.
 */
package unnamed

import android.view.View
import android.widget.TextView
import ru.fenroria.news.lib.news.R

/** A quote of the article: its text in the reader's font size and its author under it. */
class QuoteDelegate(
    private val listener: PhotoListener,
    private val fontController: FontController
) : DetailsRowDelegate<QuoteItem, QuoteDelegate.ViewHolder>(QuoteItem::class.java, R.layout.details_item_quote) {

    override fun createHolder(itemView: View) = ViewHolder(itemView, fontController, listener)

    override fun bind(holder: ViewHolder, item: QuoteItem) {
        // bindHtml also starts listening for font changes before setting the text.
        holder.bindHtml(item.text)
        holder.author.text = item.author
        // A blank author hides the view, so no empty line shows under the quote.
        holder.author.setVisible(item.author.isNotBlank())
    }

    class ViewHolder(itemView: View, fontController: FontController, listener: PhotoListener) :
        ScalableTextHolder(itemView, fontController, listener) {
        val author: TextView = itemView.findViewById(R.id.author)
    }
}
