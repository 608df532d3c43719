package unnamed

import android.view.View
import ru.fenroria.news.lib.news.R

/** An inset of the article: text in a tinted box, its links opening as article links. */
class AttentionDelegate(
    private val listener: PhotoListener,
    private val fontController: FontController
) : DetailsRowDelegate<AttentionItem, ScalableTextHolder>(AttentionItem::class.java, R.layout.details_item_attention) {

    override fun createHolder(itemView: View) = ScalableTextHolder(itemView, fontController, listener)

    override fun bind(holder: ScalableTextHolder, item: AttentionItem) = holder.bindHtml(item.text)
}
