/*
 * Binds a LogoItem row: the logo is loaded with Glide and fitted whole rather than cropped, and
 * the source is shown as HTML text. Each part is hidden when it is empty.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R
import unnamed.DetailsRowDelegate
import unnamed.ImageClearer
import unnamed.LogoItem
import unnamed.Recyclable
import unnamed.setVisible

/** The partner's disclaimer of an article: its logo and the source text beside it. */
class DisclaimerDelegate(
    private val glide: RequestManager
) : DetailsRowDelegate<LogoItem, DisclaimerDelegate.ViewHolder>(LogoItem::class.java, R.layout.details_item_disclaimer) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: LogoItem) {
        // A missing image or URL gives an empty string, which hides the logo view and skips the
        // load.
        val logo = item.image?.url.orEmpty()
        holder.logo.setVisible(logo.isNotEmpty())
        if (logo.isNotEmpty()) glide.load(logo).fitCenter().into(holder.logo)
        HtmlTextUtils.setHtmlText(holder.source, item.source, null, true)
        // Blank source text, including whitespace only, hides the text view.
        holder.source.setVisible(item.source.isNotBlank())
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Recyclable {
        val logo: ImageView = itemView.findViewById(R.id.logo)
        val source: TextView = itemView.findViewById(R.id.source)

        /**
         * Hands the logo view to ImageClearer when the row is recycled; bind loads a new logo only
         * when the next item has one.
         */
        override fun onRecycled() = ImageClearer.clear(logo)
    }
}
