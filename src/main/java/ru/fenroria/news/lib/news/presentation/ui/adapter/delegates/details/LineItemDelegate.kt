/*
 * Shows a static divider layout for each SourceFooter entry in the detail list. Its holder keeps
 * no state and binding does nothing, so the inflated item_line view is shown as it is.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.news.R
import unnamed.SourceFooter
import unnamed.inflate

class LineItemDelegate : AdapterDelegate<List<Any>>() {
	override fun isForViewType(items: List<Any>, position: Int): Boolean {
		return items[position] is SourceFooter
	}

	override fun onBindViewHolder(
		items: List<Any>,
		position: Int,
		holder: RecyclerView.ViewHolder,
		payloads: List<Any>
	) {
		// Static divider, nothing to bind
	}

	public override fun onCreateViewHolder(parent: ViewGroup): LineViewHolder {
		return LineViewHolder(parent.inflate(R.layout.item_line))
	}

	/**
	 * A plain holder with no fields, since the divider shows no data.
	 */
	class LineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
