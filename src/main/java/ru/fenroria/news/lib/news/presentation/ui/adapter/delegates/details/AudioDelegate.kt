/*
 * Binds an AudioItem row and keeps its play button in step with the shared AudioController. bind
 * registers the holder as a controller listener, and onRecycled unregisters it, so a recycled row
 * stops hearing playback changes. holder.url ties each callback to the row's own track.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R
import unnamed.AudioController
import unnamed.AudioItem
import unnamed.DetailsRowDelegate
import unnamed.ImageClearer
import unnamed.Recyclable
import unnamed.setVisible

/**
 * An audio track of the article: its cover, caption and author, and a play/pause button. One track plays at a time
 * (the controller's); the button follows the controller's state.
 */
class AudioDelegate(
    private val audioController: AudioController,
    private val glide: RequestManager
) : DetailsRowDelegate<AudioItem, AudioDelegate.ViewHolder>(AudioItem::class.java, R.layout.details_item_audio) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: AudioItem) {
        // Stored so that onPlaybackChanged can tell whether a change concerns this row's track.
        holder.url = item.url
        val cover = item.photo?.url.orEmpty()
        // A missing photo gives an empty URL, which hides the cover and skips the load.
        holder.cover.setVisible(cover.isNotEmpty())
        if (cover.isNotEmpty()) glide.load(cover).centerCrop().into(holder.cover)
        HtmlTextUtils.setHtmlText(holder.description, item.description, null, true)
        holder.description.setVisible(item.description.isNotBlank())
        holder.author.text = item.author
        holder.author.setVisible(item.author.isNotBlank())
        // Sets the button from the controller's state at once, so a row bound while its track
        // plays shows pause.
        holder.showPlaying(audioController.isPlaying(item.url))
        holder.play.setOnClickListener { audioController.toggle(item.url) }
        audioController.addListener(holder)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Recyclable, AudioController.Listener {
        val cover: ImageView = itemView.findViewById(R.id.cover)
        val play: ImageView = itemView.findViewById(R.id.play)
        val description: TextView = itemView.findViewById(R.id.description)
        val author: TextView = itemView.findViewById(R.id.author)
        var url: String = ""

        fun showPlaying(isPlaying: Boolean) {
            play.setImageResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
            play.contentDescription = itemView.context.getString(if (isPlaying) R.string.audio_pause else R.string.audio_play)
        }

        /**
         * Every change reaches every registered row. For example, when track B starts playing, row
         * A shows play because its url differs, and row B shows pause.
         */
        override fun onPlaybackChanged(url: String?, isPlaying: Boolean) {
            showPlaying(url == this.url && isPlaying)
        }

        override fun onRecycled() {
            // Pairs with addListener in bind; without this call a recycled holder would stay
            // registered with the controller.
            audioController.removeListener(this)
            ImageClearer.clear(cover)
        }
    }
}
