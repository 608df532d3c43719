package unnamed

import android.view.View
import com.bumptech.glide.RequestManager
import ru.fenroria.news.lib.news.R

/**
 * A paragraph of the article's body: HTML whose links open as article links, in the reader's font size. A long tap
 * selects text; the selection can be sent as a mistake report (see [MistakeSelection]).
 */
class ParagraphDelegate(
    private val listener: PhotoListener,
    private val fontController: FontController,
    private val glide: RequestManager
) : DetailsRowDelegate<ParagraphContent, ScalableTextHolder>(ParagraphContent::class.java, R.layout.details_item_paragraph) {

    override fun createHolder(itemView: View) = ScalableTextHolder(itemView, fontController, listener).also {
        MistakeSelection.attach(it.textView, listener)
    }

    override fun bind(holder: ScalableTextHolder, item: ParagraphContent) = holder.bindHtml(item.text)
}
