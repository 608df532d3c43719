/*
 * Shows one car listing card with a title from mark and model, an info line, a formatted price and
 * a photo loaded through Coil. The delegate claims AutoItem entries and hands its click listener
 * and WidgetPlace to each view holder. A tap records an analytics click and forwards the item's
 * URL, with its place token filled in, to the listener.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import java.text.DecimalFormat
import ru.fenroria.news.lib.news.R
import unnamed.Action
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AutoItem
import coil.Coil
import coil.request.ImageRequest
import unnamed.OnWidgetClickListener
import coil.transform.RoundedCornersTransformation
import unnamed.Scale
import unnamed.Section
import unnamed.WidgetPlace
import unnamed.inflate

class AutoItemDelegate(private val onWidgetClickListener: OnWidgetClickListener,
                       private val place: WidgetPlace)
    : AdapterDelegate<List<Any>?>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            AutoItemDelegate.ViewHolder(parent.inflate(R.layout.list_auto_item),
                    onWidgetClickListener, place)

    override fun isForViewType(items: List<Any>, position: Int) = items[position] is AutoItem

    override fun onBindViewHolder(items: List<Any>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val autoitem = items[i] as AutoItem
        (holder as AutoItemDelegate.ViewHolder).bind(autoitem)
    }

    class ViewHolder(itemView: View,
                     private val onWidgetClickListener: OnWidgetClickListener,
                     val place: WidgetPlace)
        : RecyclerView.ViewHolder(itemView) {
        private val mainPhoto: ImageView = itemView.findViewById(R.id.mainPhoto)
        private val title: TextView = itemView.findViewById(R.id.title)
        private val info: TextView = itemView.findViewById(R.id.info)
        private val price: TextView = itemView.findViewById(R.id.price)
        /**
         * Groups thousands and keeps up to three fractional digits. The separators follow the
         * default locale, so 1250000 prints as 1,250,000 under an English locale.
         */
        private val formatter = DecimalFormat("###,###.###")

        /**
         * The request targets mainPhoto with Scale.FILL and rounded corners. enqueue runs it
         * asynchronously, so the image appears after bind returns.
         */
        private fun loadImage(imageUrl: String) {
            val context = mainPhoto.context
            val imageLoader = Coil.imageLoader(context)
            val url = Uri.parse(imageUrl)

            val request = ImageRequest.Builder(context)
                    .data(url)
                    .target(mainPhoto)
                    .scale(Scale.FILL)
                    .transformations(RoundedCornersTransformation())
                    .build()
            imageLoader.enqueue(request)

        }

        fun bind(autoItem: AutoItem) {
            title.text = itemView.context.getString(R.string.auto_item_title, autoItem.mark,
                    autoItem.model)
            // A mileage of exactly 0 selects the shorter format with only transmission and year.
            // Any other value, including a negative one, selects the full format that also shows
            // mileage.
            info.text = if (autoItem.mileage != 0)
                itemView.context.getString(R.string.auto_item_info_full, autoItem.transmission,
                        autoItem.year, autoItem.mileage)
            else itemView.context.getString(R.string.auto_item_info,
                    autoItem.transmission, autoItem.year)
            price.text = itemView.context.getString(R.string.auto_item_price,
                    formatter.format(autoItem.price))
            loadImage(autoItem.imageUrl)
            // The listener is replaced on every bind, so it always captures the item currently
            // shown by this recycled holder.
            itemView.setOnClickListener {
                AnalyticsTracker.track(AnalyticsEvent(Section.Auto, Action.Click))
                // String.replace substitutes every occurrence of the ##place## token with this
                // holder's place value before the link is passed on.
                onWidgetClickListener.onLinkClicked(autoItem.url.replace("##place##",
                        place.placeValue))
            }
        }
    }
}
