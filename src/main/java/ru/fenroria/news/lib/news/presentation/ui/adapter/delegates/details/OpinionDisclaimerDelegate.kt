/*
 * Shows an opinion disclaimer's text in a root view that is a TextView and resizes with the user's
 * font setting. The holder reads the layout's text size once at creation. changeFontSize
 * multiplies that base by the factor, so repeated changes do not compound. bind starts font
 * listening and then sets the text.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ui.adapter.FontSizeChangeableVewHolder
import ru.fenroria.news.lib.news.R
import unnamed.FontController
import unnamed.OpinionDisclaimerItem
import unnamed.inflate
import unnamed.toPixels

class OpinionDisclaimerDelegate(private val fontController: FontController) : AdapterDelegate<List<Any>>() {
	
	override fun isForViewType(items: List<Any>, position: Int) =
		items[position] is OpinionDisclaimerItem

	override fun onBindViewHolder(
		items: List<Any>,
		position: Int,
		holder: RecyclerView.ViewHolder,
		payloads: List<Any>
	) {
		(holder as OpinionDisclaimerViewHolder).bind(items[position] as OpinionDisclaimerItem)
	}

	public override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
		OpinionDisclaimerViewHolder(
			parent.inflate(R.layout.details_item_opinion_disclaimer),
			fontController
		)

	internal inner class OpinionDisclaimerViewHolder(
		itemView: View,
		fontController: FontController
	) : FontSizeChangeableVewHolder(itemView, fontController) {

		// The layout's original size, read before any scaling; a factor of 1.2 on 15 px gives 18
		// as the input to toPixels.
		private val defaultSize = (itemView as TextView).textSize

		fun bind(disclaimerItem: OpinionDisclaimerItem) {
			startListeningFontChanges()
			(itemView as TextView).text = disclaimerItem.text
		}

		override fun changeFontSize(factor: Float) {
			val fontSize = (factor * defaultSize).toPixels()
			(itemView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
		}
	}

}
