/*
 * Renders a gallery entry as a swipeable pager of photos with a page indicator, and shows the
 * caption and credit of the selected photo below it. The delegate claims positions holding an
 * ItemsHolder, and its holder keeps the parent width from creation time. Each bind builds a new
 * DetailsGalleryAdapter and attaches it to the pager and the indicator. It then fills the caption
 * and credit for page 0 and swaps in a page listener that refreshes them whenever another page is
 * selected. Links in either text go to listener.onNewsLinkClicked, and font changes rescale both
 * texts from the caption's starting size.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ui.ViewPagerFixed
import ru.fenroria.news.lib.core.ui.adapter.FontSizeChangeableVewHolder
import ru.fenroria.news.lib.core.ui.widget.CirclePageIndicator
import ru.fenroria.news.lib.core.utils.setHtmlText
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.AbstractGalleryAdapter
import ru.fenroria.news.lib.news.presentation.ui.adapter.DetailsGalleryAdapter
import unnamed.FontController
import unnamed.ItemsHolder
import unnamed.LinkClickListener
import unnamed.Photo
import unnamed.PhotoListener
import unnamed.Recyclable
import unnamed.ViewProvider
import unnamed.ImageUtils
import unnamed.inflate
import unnamed.toPixels

internal class GalleryDelegate(
	private val listener: PhotoListener,
	private val glide: RequestManager,
	private val fontController: FontController
) : AdapterDelegate<List<Any>>() {
	
	override fun isForViewType(items: List<Any>, position: Int) =
		items[position] is ItemsHolder

	override fun onBindViewHolder(
		items: List<Any>,
		position: Int,
		holder: RecyclerView.ViewHolder,
		payloads: List<Any>
	) {
		(holder as ViewHolder).bind(items[position] as ItemsHolder)
	}

	/**
	 * The parent's width is read once here and passed to every adapter this holder builds later,
	 * so a holder that is reused keeps the width it had when it was created.
	 */
	public override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
		ViewHolder(
			parent.inflate(R.layout.details_item_gallery),
			fontController,
			parent.width
		)

	private inner class ViewHolder(
		itemView: View,
		fontController: FontController,
		private val width: Int
	) : FontSizeChangeableVewHolder(itemView, fontController), Recyclable, ViewProvider {

		private val pager: ViewPagerFixed = itemView.findViewById(R.id.galleryPager)
		private val indicator: CirclePageIndicator = itemView.findViewById(R.id.circlePageIndicator)
		val title: TextView = itemView.findViewById(R.id.title)
		private val author: TextView = itemView.findViewById(R.id.author)
		// Captured once from the inflated layout, so every font change scales from the same base
		// and repeated changes do not compound; a factor of 1.5 on 20 px gives 30 as the input to
		// toPixels.
		private val defaultTitleSize = title.textSize
		// Kept so the next bind can detach this listener; otherwise listeners from earlier items
		// would stay on the pager and write captions from their own image lists.
		private var pageChangeListener: ViewPager.OnPageChangeListener? = null

		val authorTextView: TextView
			get() = author

		private fun applyAuthor(imageAuthor: String?, authorTextView: TextView) {
			// A null or empty credit hides the view with GONE, so it takes no space under the
			// pager.
			if (imageAuthor != null && imageAuthor.isNotEmpty()) {
				// Credits that already mention a photo are shown without the author label
				if (!imageAuthor.lowercase().contains("фото")) {
					// The credit is inserted as the format argument of the photo_author string
					// resource.
					val authorText = authorTextView.context.resources.getString(
						R.string.photo_author, imageAuthor
					)
					setHtmlText(authorTextView, authorText,
						object : LinkClickListener {
							override fun onLinkClicked(link: String) {
								listener.onNewsLinkClicked(link)
							}
						})
				} else {
					setHtmlText(
						authorTextView, imageAuthor,
						object : LinkClickListener {
							override fun onLinkClicked(link: String) {
								listener.onNewsLinkClicked(link)
							}
						})
				}
				// Runs after the HTML text is set, on the same view, with the same listener.
				ImageUtils.setupLinks(authorTextView, listener)
				authorTextView.visibility = View.VISIBLE
			} else {
				authorTextView.visibility = View.GONE
			}
		}

		private fun applyTitle(imageTitle: String?, textView: TextView) {
			if (imageTitle != null && imageTitle.isNotEmpty()) {

				setHtmlText(textView, imageTitle,
					object : LinkClickListener {
						override fun onLinkClicked(link: String) {
							listener.onNewsLinkClicked(link)
						}
					})

				ImageUtils.setupLinks(textView, listener)
				textView.visibility = View.VISIBLE
			} else {
				textView.visibility = View.GONE
			}
		}

		// The pager, indicator and caption views are reused across items, so each bind replaces
		// the adapter and the page listener rather than adding to them.
		fun bind(galleryItem: ItemsHolder) {
			startListeningFontChanges()
			val context = itemView.context
			val adapter: AbstractGalleryAdapter<Photo> = DetailsGalleryAdapter(context, listener, width, glide)
			adapter.setImages(galleryItem.images)
			pager.adapter = adapter
			// The indicator is attached after the adapter is set, so it is given a pager that
			// already holds the new pages.
			indicator.setViewPager(pager)
			// The first page's caption and credit are applied here. With no images, both views
			// are hidden.
			if (galleryItem.images.isNotEmpty()) {
				applyTitle(galleryItem.images[0].description, title)
				applyAuthor(galleryItem.images[0].author, author)
			} else {
				applyTitle(null, title)
				applyAuthor(null, author)
			}
			// Removes only the listener this holder added on its previous bind.
			pageChangeListener?.let { pager.removeOnPageChangeListener(it) }
			val pageListener = object : ViewPager.OnPageChangeListener {
				override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

				override fun onPageSelected(position: Int) {
					// Skips any selected position that has no matching image in this item's list.
					if (position >= galleryItem.images.size) {
						return
					}
					val image = galleryItem.images[position]
					applyTitle(image.description, title)
					applyAuthor(image.author, authorTextView)
				}

				override fun onPageScrollStateChanged(state: Int) {}
			}
			pageChangeListener = pageListener
			pager.addOnPageChangeListener(pageListener)
		}

		override fun changeFontSize(factor: Float) {
			val fontSize = (factor * defaultTitleSize).toPixels()
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
			author.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
		}

		// Detaches the adapter when the holder is recycled; the next bind attaches a new one.
		override fun onRecycled() {
			pager.adapter = null
		}

		// Jumps to the page without animation, then returns the child view whose tag equals the
		// position.
		override fun getItemView(position: Int): View {
			pager.setCurrentItem(position, false)
			return pager.findViewWithTag(position)
		}
	}

}
