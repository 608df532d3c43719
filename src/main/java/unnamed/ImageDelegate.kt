/*
 * Binds the animated-image row of an article's detail list: the caption and author each show only
 * when non-blank, the GIF loads through the injected Glide request manager, and a tap hands the
 * image url to the listener. Its holder clears the Glide load on recycling, so a reused row drops
 * the previous GIF.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

/**
 * An animated image of the article (a GIF): played in place at its own proportions, with its caption and author.
 * A tap opens the image itself.
 */
class ImageDelegate(
    private val listener: PhotoListener,
    private val fontController: FontController,
    private val glide: RequestManager
) : DetailsRowDelegate<GifItem, ImageDelegate.ViewHolder>(GifItem::class.java, R.layout.details_item_image) {

    override fun createHolder(itemView: View) = ViewHolder(itemView, fontController)

    override fun bind(holder: ViewHolder, item: GifItem) {
        holder.bindHtml(item.description)
        holder.textView.setVisible(item.description.isNotBlank())
        holder.author.text = item.author
        holder.author.setVisible(item.author.isNotBlank())
        // Posted so the width is read after layout, since before it the view is 0 wide. Example: a
        // 1080 px wide view and a 400×300 GIF give 1080 * 300 / 400 = 810 px height.
        holder.image.post {
            val width = holder.image.width
            if (width > 0 && item.width > 0 && item.height > 0) {
                holder.image.layoutParams.height = width * item.height / item.width
                holder.image.requestLayout()
            }
        }
        glide.asGif().load(item.url).into(holder.image)
        holder.image.setOnClickListener { listener.onBrowserLinkClicked(item.url) }
    }

    class ViewHolder(itemView: View, fontController: FontController) : ScalableTextHolder(itemView, fontController), Recyclable {
        val image: ImageView = itemView.findViewById(R.id.image)
        val author: TextView = itemView.findViewById(R.id.author)

        override fun onRecycled() = ImageClearer.clear(image)
    }
}
