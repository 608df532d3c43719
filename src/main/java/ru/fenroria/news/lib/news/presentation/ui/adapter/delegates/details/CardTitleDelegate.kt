/*
 * Binds a SourceItem as a scalable-text row whose tap opens item.url through the PhotoListener.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.view.View
import ru.fenroria.news.lib.news.R
import unnamed.DetailsRowDelegate
import unnamed.FontController
import unnamed.PhotoListener
import unnamed.ScalableTextHolder
import unnamed.SourceItem

/** The title of a card block: the name of its source, opening the source's link when it has one. */
class CardTitleDelegate(
    private val listener: PhotoListener,
    private val fontController: FontController
) : DetailsRowDelegate<SourceItem, ScalableTextHolder>(SourceItem::class.java, R.layout.details_item_card_title) {

    override fun createHolder(itemView: View) = ScalableTextHolder(itemView, fontController)

    override fun bind(holder: ScalableTextHolder, item: SourceItem) {
        holder.bindHtml(item.name)
        if (item.url.isNotEmpty()) {
            holder.itemView.setOnClickListener { listener.onNewsLinkClicked(item.url) }
        } else {
            // Holders are reused, so a listener left over from an earlier item that had a link
            // must be cleared here.
            holder.itemView.setOnClickListener(null)
        }
        // Must come after setOnClickListener, which makes the view clickable even for null;
        // otherwise an item without a URL would stay clickable.
        holder.itemView.isClickable = item.url.isNotEmpty()
    }
}
