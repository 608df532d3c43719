/*
 * Binds a VideoItem row: Glide loads the preview and the shared HTML helper fills the caption. A
 * tap hands the url to the listener, together with whether it points at YouTube. The holder hands
 * its preview to ImageClearer when recycled.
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
 * A video of the article: its preview with a play mark, caption and author. A tap plays it: YouTube videos in the
 * YouTube player, others in the video player.
 */
class VideoDelegate(
    private val listener: PhotoListener,
    private val glide: RequestManager
) : DetailsRowDelegate<VideoItem, VideoDelegate.ViewHolder>(VideoItem::class.java, R.layout.details_item_video) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: VideoItem) {
        // A missing preview image and an empty url both fall back to the default poster.
        val preview = item.previewImage?.url.orEmpty()
        if (preview.isNotEmpty()) {
            glide.load(preview).centerCrop().into(holder.preview)
        } else {
            holder.preview.setImageResource(R.drawable.ic_default_video_poster)
        }
        HtmlTextUtils.setHtmlText(holder.description, item.description, null, true)
        // Each text view hides when its text is blank, so a video with neither caption nor author
        // shows only the preview.
        holder.description.setVisible(item.description.isNotBlank())
        holder.author.text = item.author
        holder.author.setVisible(item.author.isNotBlank())
        holder.itemView.setOnClickListener {
            listener.onYoutubeClicked(item.url, isYoutube(item.url))
        }
    }

    /**
     * This is a substring test, so any url containing youtube.com or youtu.be anywhere counts,
     * including a mobile subdomain.
     */
    private fun isYoutube(url: String) = url.contains("youtube.com") || url.contains("youtu.be")

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Recyclable {
        val preview: ImageView = itemView.findViewById(R.id.preview)
        val description: TextView = itemView.findViewById(R.id.description)
        val author: TextView = itemView.findViewById(R.id.author)

        // Runs when the row is recycled and passes the preview view to ImageClearer.
        override fun onRecycled() = ImageClearer.clear(preview)
    }
}
