/*
 * Lists sections and their items through two delegates that share one click listener. setItems
 * replaces content without notifying, and recycledViewPool is only held as a public property,
 * unused inside this class.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import unnamed.ListItem
import unnamed.SectionClickListener
import unnamed.SectionDelegate
import unnamed.SectionItemDelegate

class OtherNewsAdapter(
        onSectionClickListener: SectionClickListener,
        val recycledViewPool: RecyclerView.RecycledViewPool? = null
) : AbstractDelegatesAdapter<Any, List<ListItem>>() {

    init {
        delegatesManager.addDelegate(SectionDelegate(onSectionClickListener))
        delegatesManager.addDelegate(SectionItemDelegate(onSectionClickListener))
    }

    override fun setItems(model: List<ListItem>) {
        items.clear()
        items.addAll(model)
    }
}
