/*
 * Renders each DetailsPhotoItem in a RecyclerView list through the adapter-delegates library.
 * onCreateViewHolder inflates the row and hands the parent's width to PhotoViewHolder. bind sizes
 * the ImageView from that width and the item's own dimensions, fills the HTML description and
 * author caption, loads a resized image with Glide and routes clicks to the PhotoListener.
 * Font-size changes come through the FontSizeChangeableVewHolder base and rescale both text views
 * from the title's inflated size, and onRecycled passes the ImageView to ImageClearer.
 */
package unnamed

import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlin.math.roundToInt
import ru.fenroria.news.lib.core.ui.adapter.FontSizeChangeableVewHolder
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

class PhotoItemAdapter(
    private val listener: PhotoListener,
    private val fontController: FontController,
    private val glide: RequestManager
) : AdapterDelegate<List<Any?>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // parent.width is read once here, so a holder keeps the width the parent had when it was
        // created; before the parent's first layout this is 0.
        return PhotoViewHolder(parent.inflate(R.layout.details_item_photo), parent.width, fontController)
    }

    /**
     * This adapter only claims positions that hold a DetailsPhotoItem, so the cast in onBindViewHolder holds.
     */
    override fun isForViewType(items: List<Any?>, position: Int): Boolean {
        return items[position] is DetailsPhotoItem
    }

    override fun onBindViewHolder(items: List<Any?>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        (holder as PhotoViewHolder).bind(items[position] as DetailsPhotoItem)
    }

    inner class PhotoViewHolder(
        itemView: View,
        private val width: Int,
        fontController: FontController
    ) : FontSizeChangeableVewHolder(itemView, fontController), Recyclable, ViewProvider {

        private val photo: ImageView = itemView.findViewById(R.id.photo)
        private val title: TextView = itemView.findViewById(R.id.title)
        private val author: TextView = itemView.findViewById(R.id.author)
        /**
         * Captured once at construction, so each multiplier scales from the layout's size instead
         * of compounding on an earlier change.
         */
        private val defaultTextSize: Float = title.textSize

        fun bind(detailsPhotoItem: DetailsPhotoItem) {
            startListeningFontChanges()

            val imageSize = ImageSize(
                detailsPhotoItem.url,
                detailsPhotoItem.width,
                detailsPhotoItem.height,
                width
            )
            // The returned pair is used as (width, height), computed from the item's dimensions
            // and this holder's width.
            val resizeValues = DateUtils.calculateSize(imageSize)
            val newWidth = resizeValues.first
            val newHeight = resizeValues.second
            photo.layoutParams.width = newWidth
            photo.layoutParams.height = newHeight

            bindTitle(detailsPhotoItem.description)
            bindAuthor(detailsPhotoItem.author, detailsPhotoItem.imageType)
            // The same resized URL is loaded into the row and handed to the click listener, so
            // both use one image address.
            val resizeUrl = DateUtils.buildResizeUrl(imageSize)
            loadImage(resizeUrl)
            // The listener gets the item's own position field, not the adapter position, along
            // with the ImageView.
            photo.setOnClickListener { listener.onImageClicked(detailsPhotoItem.position, resizeUrl, photo) }
        }

        private fun getImageTypeLabel(imageType: String?): String{
            // The type is matched exactly and case-sensitively; null, empty or any unlisted value
            // falls to the else label.
            val label = when(imageType.orEmpty()){
                "infographics" -> {
                    "Инфографика"
                }
                "scheme" -> {
                    "Схема"
                }
                "sketch" -> {
                    "Эскиз"
                }
                "picture" -> {
                    "Рисунок"
                }
                "screenshot" -> {
                    "Скриншот"
                }
                "map" -> {
                    "Карта"
                }
                "collage" -> {
                    "Коллаж"
                }
                else -> {
                    "Фото"
                }
            }
            return label
        }

        private fun bindAuthor(detailsPhotoItemAuthor: String?, detailsPhotoItemType: String?) {
            // With no author the whole caption is hidden, even if the item has an image type.
            if (detailsPhotoItemAuthor.isNullOrEmpty()) {
                author.visibility = View.GONE
            } else {
                // Without a type the caption uses the photo_author string format; with one it is
                // the type label, a colon, two spaces and the author, so type "sketch" gives the
                // sketch label followed by ":  " and the author text.
                val captionText =  if(detailsPhotoItemType.isNullOrEmpty())
                {
                    itemView.context.resources.getString(R.string.photo_author, detailsPhotoItemAuthor)
                } else{
                    getImageTypeLabel(detailsPhotoItemType) + ":  " + detailsPhotoItemAuthor
                }
                // The caption is set as HTML, and taps on its links are passed to
                // onNewsLinkClicked.
                HtmlTextUtils.setHtmlText(author, captionText, object : LinkClickListener {
                    override fun onLinkClicked(link: String) {
                        listener.onNewsLinkClicked(link)
                    }
                })
                ImageUtils.setupLinks(author, listener)

                author.visibility = View.VISIBLE
            }
        }

        private fun bindTitle(photoDescription: String?) {
            // A null or empty description hides the title; otherwise it gets the same HTML and
            // link handling as the author caption.
            if (photoDescription.isNullOrEmpty()) {
                title.visibility = View.GONE
            } else {
                HtmlTextUtils.setHtmlText(title, photoDescription, object : LinkClickListener {
                    override fun onLinkClicked(link: String) {
                        listener.onNewsLinkClicked(link)
                    }
                })
                ImageUtils.setupLinks(title, listener)
                title.visibility = View.VISIBLE
            }
        }

        private fun loadImage(resizeUrl: String) {
            // dontAnimate turns off Glide's transition, the placeholder colour shows until the
            // image arrives, and centerCrop fills the size set in bind.
            val request = RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.color.background_middle)
                .centerCrop()
            glide.load(Uri.parse(resizeUrl))
                .apply(request)
                                .into(photo)
        }

        override fun changeFontSize(multiplier: Float) {
            // The scaled size is rounded to whole pixels: a 42px default with multiplier 1.15
            // gives 48.3, which becomes 48px.
            val textSizeInPixels = defaultTextSize * multiplier
            val pixelsSize: Int = textSizeInPixels.roundToInt()
            val textSize = pixelsSize.toFloat()
            // Both views take the size derived from the title, so the author text matches the
            // title even if its layout size differs.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            author.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }

        override fun onRecycled() {
            ImageClearer.clear(photo)
        }

        override fun getItemView(position: Int): View {
            // Returns the photo for every position; the argument is not used.
            return photo
        }
    }

}
