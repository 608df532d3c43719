package unnamed

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ui.adapter.FontSizeChangeableVewHolder
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

/**
 * Adapter delegate that renders DocumentItem entries as rows with a type icon and an underlined
 * plain-text description. Each bind subscribes the holder to font changes, picks the icon from the
 * item's type string, and sends row clicks to the PhotoListener. Font scaling changes only the
 * description text.
 */
class DocumentAdapter(
    private val listener: PhotoListener,
    private val fontController: FontController
) : AdapterDelegate<List<Any?>>() {

    override fun isForViewType(items: List<Any?>, position: Int) = items[position] is DocumentItem

    override fun onBindViewHolder(items: List<Any?>, position: Int, vh: RecyclerView.ViewHolder, payloads: List<Any?>) {
        (vh as DocumentViewHolder).bind(items[position] as DocumentItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = DocumentViewHolder(
        parent.inflate(R.layout.details_item_document), fontController
    )

    private inner class DocumentViewHolder(itemView: View,
                                           fontController: FontController) : FontSizeChangeableVewHolder(itemView, fontController) {

        private val description: TextView = itemView.findViewById(R.id.description)
        // Keeps the layout's original pixel size, so each rescale starts from this base and
        // earlier scales do not compound.
        private val textSize: Float = description.textSize
        private val typeIcon: ImageView = itemView.findViewById(R.id.typeIcon)

        private fun setDescription(text: String) {
            // An empty description hides the view rather than showing a blank underlined line.
            if (text.isNotEmpty()) {
                val textModified = SpannableString(HtmlTextUtils.htmlToPlainText(text))
                // The underline covers the whole converted plain text, from index 0 to its length.
                textModified.setSpan(UnderlineSpan(), 0, textModified.length, 0)

                description.text = textModified
                description.visibility = View.VISIBLE
            } else {
                description.visibility = View.GONE
            }
        }

        private fun setIcon(type: String) {
            typeIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    DocumentType.fromType(type).iconRes
                )
            )
        }

        override fun changeFontSize(newScale: Float) {
            // Rounds the scaled base size to whole pixels, so a 40px base at scale 1.25 gives
            // 50px.
            val size: Int = Math.round(textSize * newScale)
            description.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }

        fun bind(documentItem: DocumentItem) {
            startListeningFontChanges()
            setIcon(documentItem.type)
            setDescription(documentItem.description)

            // The click listener is replaced on every bind, so a recycled row reports the item it
            // now shows.
            itemView.setOnClickListener {
                listener.onDocumentClicked(documentItem)
            }
        }
    }
}
