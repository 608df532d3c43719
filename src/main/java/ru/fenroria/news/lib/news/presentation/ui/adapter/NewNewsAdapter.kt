/*
 * Shows section items through a single delegate, which gets the section click listener and an
 * optional RecycledViewPool that is null by default.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import unnamed.NewNewsSectionDelegate
import unnamed.NewsClickListener
import unnamed.SectionItem

class NewNewsAdapter(
        onSectionClickListener: NewsClickListener,
        val recycledViewPool: RecyclerView.RecycledViewPool? = null
) : AbstractDelegatesAdapter<Any, List<SectionItem>>() {

    /**
     * Any earlier items are dropped before the new model's elements are added.
     */
    override fun setItems(model: List<SectionItem>) {
        items.clear()
        items.addAll(model)
    }

    init {
        delegatesManager.addDelegate(NewNewsSectionDelegate(onSectionClickListener, recycledViewPool))
    }
}
