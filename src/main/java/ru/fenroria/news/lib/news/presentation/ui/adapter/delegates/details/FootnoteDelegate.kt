/*
 * Shows a footnote row: the holder is a ScalableTextHolder, so its text follows the font
 * controller, and each bind renders the reference's text as HTML with link taps going to the
 * listener.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.view.View
import ru.fenroria.news.lib.news.R
import unnamed.DetailsRowDelegate
import unnamed.FontController
import unnamed.PhotoListener
import unnamed.ReferenceItem
import unnamed.ScalableTextHolder

/** A footnote of the article: small text whose links open as article links. */
class FootnoteDelegate(
    private val listener: PhotoListener,
    private val fontController: FontController
) : DetailsRowDelegate<ReferenceItem, ScalableTextHolder>(ReferenceItem::class.java, R.layout.details_item_footnote) {

    override fun createHolder(itemView: View) = ScalableTextHolder(itemView, fontController, listener)

    override fun bind(holder: ScalableTextHolder, item: ReferenceItem) = holder.bindHtml(item.text)
}
