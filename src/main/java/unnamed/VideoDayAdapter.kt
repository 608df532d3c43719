/*
 * Shows NewsArticle items as full-width video rows in a RecyclerView through an adapter delegate.
 * isForViewType claims the row, onCreateViewHolder inflates the video-of-the-day layout, and
 * onBindViewHolder passes the article to the inner holder. The holder fills the title and date,
 * shows sharing only for a non-empty articleUrl, and loads the preview with Glide. Taps on the row
 * or the play icon log two analytics events and then go to the listener. When the row is recycled,
 * the holder passes its image view to ImageClearer.
 */
package unnamed

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.news.R

/**
 * listener receives video clicks and glide loads preview images, and both are shared by every
 * holder this delegate creates.
 */
class VideoDayAdapter(
        private val listener: NewsClickListener,
        private val glide: RequestManager
) : AdapterDelegate<List<Any>?>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return VideoDayViewHolder(parent.inflate(R.layout.list_video_of_the_day))
    }

    /**
     * Claims every NewsArticle in the list, and the casts in onBindViewHolder depend on this check.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is NewsArticle
    }

    override fun onBindViewHolder(
            items: List<Any>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: List<Any>
    ) {
        (holder as VideoDayViewHolder).bind(items[position] as NewsArticle)
    }

    /**
     * Inner class, so it can reach the delegate's listener and glide without holding its own
     * copies.
     */
    private inner class VideoDayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Recyclable {

        private val mainVideoImage: ImageView = itemView.findViewById(R.id.mainVideo)
        private val playBackIcon: ImageView = itemView.findViewById(R.id.playBackIcon)
        private val titleView: TextView = itemView.findViewById(R.id.title)
        private val dateView: TextView = itemView.findViewById(R.id.date)
        private val shareView: View = itemView.findViewById(R.id.share)

        /**
         * Rebinding the same holder to another article replaces the click listeners and the share
         * visibility.
         */
        fun bind(videoItem: NewsArticle) {
            // Forces each row to the full screen width, whatever width the inflated layout
            // declares.
            val itemWidth = ImageUtils.getScreenWidth(itemView.context)
            itemView.layoutParams.width = itemWidth
            titleView.text = stripHtml(videoItem.header)
            dateView.text = DateUtils.formatDate(videoItem.publishAt, DateUtils.getDayMonthTimeFormat(), false)
            // The share button is hidden for an empty URL, so a recycled row never keeps a
            // previous article's share target.
            if (videoItem.articleUrl.isNotEmpty()) {
                shareView.visibility = View.VISIBLE
                shareView.setOnClickListener { ShareHelper.share(itemView.context, videoItem.articleUrl) }
            } else {
                shareView.visibility = View.GONE
            }
            // With no previewImage, the image view is left as the last load or clear left it.
            videoItem.previewImage?.apply {
                loadImage(url)
            }
            // Both targets report the article's own position field, not the adapter position.
            itemView.setOnClickListener { notifyVideoClicked(videoItem.position) }
            playBackIcon.setOnClickListener { notifyVideoClicked(videoItem.position) }
        }

        // Flattens line breaks and non-breaking spaces and removes HTML tags
        private fun stripHtml(header: String?): String {
            // "&nbsp;" is replaced before tags are removed, and a bare "&nbsp" after. A null
            // header yields "". The lazy regex removes from each '<' to the nearest '>'.
            return header
                    ?.replace("\r", " ")
                    ?.replace("\n", " ")
                    ?.replace("&nbsp;", " ")
                    ?.replace(Regex("<.*?(>|/>)"), "")
                    ?.replace("&nbsp", " ")
                    ?: ""
        }

        /**
         * Analytics are logged before the listener runs, so the events are recorded even if the
         * listener navigates away.
         */
        private fun notifyVideoClicked(videoPosition: Int) {
            logEvents()
            listener.onVideoItemClicked(videoPosition)
        }

        /**
         * Skips the fade animation, lets Glide pick the disk cache strategy, and center-crops
         * before rounding. GranularRoundedCorners rounds only the two top corners, each by 15
         * converted with dpToPx, and leaves the bottom corners square.
         */
        private fun loadImage(url: String) {
            val createRequestOptions: RequestOptions = RequestOptions()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(CenterCrop(), GranularRoundedCorners(15.dpToPx(), 15.dpToPx(), 0f, 0f))
            glide.load(Uri.parse(url)).apply(createRequestOptions).into(mainVideoImage)
        }

        private fun logEvents() {
            // absoluteAdapterPosition is the holder's current place in the whole adapter, which
            // can differ from videoItem.position.
            AnalyticsTracker.logEvent(ListItemEvent(CommentsScreenType.Digest, absoluteAdapterPosition))
            AnalyticsTracker.logEvent(AnalyticsEvent(EventCategory.VideoDay, EventAction.Click))
        }

        /**
         * Called from outside as part of the Recyclable contract, so a reused row does not keep
         * the old request on mainVideoImage.
         */
        override fun onRecycled() {
            ImageClearer.clear(mainVideoImage)
        }
    }
}
