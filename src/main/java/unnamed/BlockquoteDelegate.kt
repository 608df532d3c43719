/*
 * Binds InstagramItem rows of the article list. createHolder looks up the three views once, bind
 * fills them and hides any that would be empty, and onRecycled clears the image when the row is
 * recycled.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import ru.fenroria.news.lib.news.R

/** An embedded Instagram post of the article: its picture, title and caption; a tap opens the post. */
class BlockquoteDelegate(
    private val listener: PhotoListener,
    private val glide: RequestManager
) : DetailsRowDelegate<InstagramItem, BlockquoteDelegate.ViewHolder>(InstagramItem::class.java, R.layout.details_item_blockquote) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: InstagramItem) {
        holder.image.setVisible(item.imageUrl.isNotEmpty())
        // With an empty url the image is hidden and no load starts.
        if (item.imageUrl.isNotEmpty()) glide.load(item.imageUrl).centerCrop().into(holder.image)
        holder.title.text = item.title
        // A blank title or caption hides its view, though the view still receives the text.
        holder.title.setVisible(item.title.isNotBlank())
        holder.subtitle.text = item.subtitle
        holder.subtitle.setVisible(item.subtitle.isNotBlank())
        // The click handler is set on every bind, so a reused row opens the url of the item it
        // currently shows.
        holder.itemView.setOnClickListener { listener.onInstagramClicked(item.url) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Recyclable {
        val image: ImageView = itemView.findViewById(R.id.image)
        val title: TextView = itemView.findViewById(R.id.title)
        val subtitle: TextView = itemView.findViewById(R.id.subtitle)

        override fun onRecycled() = ImageClearer.clear(image)
    }
}
