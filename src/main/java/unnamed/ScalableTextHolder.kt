package unnamed

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import ru.fenroria.news.lib.core.ui.adapter.FontSizeChangeableVewHolder
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

/**
 * A row whose text (the view `text`) follows the reader's font size and whose links go to [listener] as article
 * links; without a listener links are plain text.
 */
open class ScalableTextHolder(
    itemView: View,
    fontController: FontController,
    private val listener: PhotoListener? = null
) : FontSizeChangeableVewHolder(itemView, fontController) {

    val textView: TextView = itemView.findViewById(R.id.text)
    private val baseSize = textView.textSize

    fun bindHtml(html: String) {
        startListeningFontChanges()
        val links = listener?.let { target ->
            object : LinkClickListener {
                override fun onLinkClicked(link: String) = target.onNewsLinkClicked(link)
            }
        }
        HtmlTextUtils.setHtmlText(textView, html, links, true)
    }

    override fun changeFontSize(ratio: Float) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, roundSize(baseSize * ratio).toFloat())
    }
}
