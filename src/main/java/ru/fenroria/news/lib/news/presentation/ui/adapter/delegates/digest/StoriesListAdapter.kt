/*
 * Supplies the items for the stories strip and sends every StoriesItem to StoriesLisDelegate.
 * setItems replaces the whole list and calls notifyDataSetChanged, so every visible bubble is
 * bound again.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import unnamed.NewsClickListener
import unnamed.StoriesItem

class StoriesListAdapter(
    onSectionClickListener: NewsClickListener
) : AbstractDelegatesAdapter<Any, List<StoriesItem>>() {

    init {
        delegatesManager.addDelegate(StoriesLisDelegate(onSectionClickListener))
    }

    override fun setItems(model: List<StoriesItem>) {
        items.clear()
        items.addAll(model)
        notifyDataSetChanged()
    }
}
