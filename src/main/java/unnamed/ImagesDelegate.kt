/*
 * Binds the two-photo row of an article's detail list: each side loads its photo center-cropped
 * through the injected Glide request manager and reports a tap with that photo's gallery position,
 * url and view, while the caption is hidden when blank. Recycling clears both image loads.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

/** Two photos of the article side by side under one caption; a tap opens the gallery at the photo tapped. */
class ImagesDelegate(
    private val listener: PhotoListener,
    private val glide: RequestManager
) : DetailsRowDelegate<DoublePhotoItem, ImagesDelegate.ViewHolder>(DoublePhotoItem::class.java, R.layout.details_item_images) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: DoublePhotoItem) {
        bindPhoto(holder.left, item.leftPhoto)
        bindPhoto(holder.right, item.rightPhoto)
        HtmlTextUtils.setHtmlText(holder.description, item.description, null, true)
        holder.description.setVisible(item.description.isNotBlank())
    }

    private fun bindPhoto(view: ImageView, photo: Photo) {
        glide.load(photo.url).centerCrop().into(view)
        // The listener receives the photo's own position, so tapping the right photo opens the
        // gallery there rather than at the left one.
        view.setOnClickListener { listener.onImageClicked(photo.position, photo.url, view) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Recyclable {
        val left: ImageView = itemView.findViewById(R.id.leftImage)
        val right: ImageView = itemView.findViewById(R.id.rightImage)
        val description: TextView = itemView.findViewById(R.id.description)

        override fun onRecycled() = ImageClearer.clear(left, right)
    }
}
