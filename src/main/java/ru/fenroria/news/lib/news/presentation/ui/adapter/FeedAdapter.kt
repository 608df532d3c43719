/*
 * Adapter for a plain list of FeedItem values, all rendered by a single FeedDelegate. setItems
 * replaces the current list with the given one, keeping its order.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import com.bumptech.glide.RequestManager

import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter

import unnamed.FeedDelegate
import unnamed.FeedItem
import unnamed.NewsClickListener

class FeedAdapter(onSectionClickListener: NewsClickListener, private val glide: RequestManager) : AbstractDelegatesAdapter<Any, List<FeedItem>>() {

    override fun setItems(model: List<FeedItem>) {
        items.clear()
        items.addAll(model)
    }

    init {
        delegatesManager.addDelegate(FeedDelegate(onSectionClickListener, glide))
    }
}
