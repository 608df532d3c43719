/*
 * Renders a TagGroup as a vertical block: a title row, then one tappable row per linked story,
 * with long lists collapsed behind a button. Each bind removes all child views and rebuilds them.
 * With more than maxShownElementsCount + 1 links, the first three rows stay visible, a button is
 * inserted before the fourth, and the later rows are GONE until the button is tapped. Link rows
 * are sized from the current font ratio and tracked in viewList so later font changes can rescale
 * them.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import java.util.ArrayList
import ru.fenroria.news.lib.core.ui.adapter.FontSizeChangeableVewHolder
import ru.fenroria.news.lib.core.ui.widget.LinkTextView
import ru.fenroria.news.lib.core.utils.htmlToPlainText
import ru.fenroria.news.lib.news.R
import unnamed.FontController
import unnamed.PhotoListener
import unnamed.Recyclable
import unnamed.TagGroup
import unnamed.inflate
import unnamed.toPixels

internal class LinkedNewsBlockDelegate(
	private val listener: PhotoListener,
	private val fontController: FontController
) : AdapterDelegate<List<Any>>() {
	
	override fun isForViewType(
		items: List<Any>, position: Int
	) = items[position] is TagGroup

	override fun onBindViewHolder(
		items: List<Any>, position: Int,
		holder: RecyclerView.ViewHolder,
		payloads: List<Any>
	) {
		(holder as ViewHolder).bind(items[position] as TagGroup)
	}

	public override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
		ViewHolder(
			parent.inflate(R.layout.details_linked_news_block),
			fontController
		)

	internal inner class ViewHolder(
		itemView: View,
		private val fontController: FontController
	) : FontSizeChangeableVewHolder(itemView, fontController), Recyclable {

		// The number of rows shown before the button; the child index math in addButton depends on
		// this value.
		val maxShownElementsCount = 3

		val list: LinearLayout
		private var viewList = ArrayList<TextView>()
		private var defaultSize = 0f

		init {
			list = itemView as LinearLayout
		}

		private fun addButton(inflater: LayoutInflater) {
			val button = inflater.inflate(
				R.layout.details_linked_news_button, list, false
			)
			// The button hides itself on tap, and the block cannot collapse again until the next
			// bind.
			button.setOnClickListener {
				button.visibility = View.GONE
				val size = list.childCount
				// Children before the hidden items: the title, the shown items and the button itself
				for (i in maxShownElementsCount + 2 until size) {
					list.getChildAt(i).visibility = View.VISIBLE
				}
				// Asks the block to measure again once the hidden rows become visible.
				itemView.requestLayout()
			}
			list.addView(button)
		}

		private fun addTitle(title: String, inflater: LayoutInflater) {
			val titleLayout = inflater.inflate(
				R.layout.details_linked_news_title,
				list, false
			)
			val titleView = titleLayout.findViewById<TextView>(R.id.newsTitle)
			// An empty title falls back to the linked_list_title string resource.
			if (title.isNotEmpty()) {
				titleView.text = title
			} else {
				titleView.text = itemView.context.resources.getString(R.string.linked_list_title)
			}
			list.addView(titleLayout)
		}

		fun bind(linkedNewsBlock: TagGroup) {
			startListeningFontChanges()
			val textSizeMultiply = fontController.currentRatio()
			val inflater = LayoutInflater.from(itemView.context)
			// Holders are reused, so the previous item's rows and tracked views are cleared first.
			list.removeAllViews()
			viewList.clear()
			val size = linkedNewsBlock.links.size
			// Exactly four links gives 4 > 4 = false, so all rows show and no button is added.
			// Five links give children in this order: title 0, rows 1–3, button 4, then hidden
			// rows 5–6, which the button's loop reveals.
			val isNeedToShowButton = size > maxShownElementsCount + 1
			val title = linkedNewsBlock.title
			addTitle(title, inflater)
			for (i in 0 until size) {
				if (i == maxShownElementsCount && isNeedToShowButton) {
					addButton(inflater)
				}
				val link = linkedNewsBlock.links[i]
				val newsView = inflater.inflate(
					R.layout.details_linked_news_item, list, false
				)
				val newsTitleView = newsView.findViewById<LinkTextView>(R.id.title)
				// Read from each row just after it is inflated and before it is scaled, so this
				// holds the layout's base size; changeFontSize uses it for every row.
				defaultSize = newsTitleView.textSize
				viewList.add(newsTitleView)
				newsTitleView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					(defaultSize * textSizeMultiply).toPixels().toFloat()
				)
				// The link text is shown as plain text with its HTML stripped.
				newsTitleView.text = htmlToPlainText(link.text)
				newsTitleView.setOnClickListener { v: View? -> listener.onNewsLinkClicked(link.url) }
				list.addView(newsView)
				// Rows from the fourth on are hidden only when the button exists.
				if (i >= maxShownElementsCount && isNeedToShowButton) {
					newsView.visibility = View.GONE
				}
			}
		}

		override fun changeFontSize(factor: Float) {
			val fontSize = (factor * defaultSize).toPixels()
			for (textView in viewList) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
			}
		}

		// Clears only the tracked list, so font changes stop reaching rows of a recycled holder;
		// the views stay attached until the next bind removes them.
		override fun onRecycled() {
			viewList.clear()
		}
	}

}
