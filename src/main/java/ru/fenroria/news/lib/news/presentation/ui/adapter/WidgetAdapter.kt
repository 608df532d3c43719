/*
 * Delegate-based adapter for widget section items. One AutoItemDelegate, built from the click
 * listener and the widget place, serves every row. setItems replaces the backing list with the
 * given items.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.AutoItemDelegate
import unnamed.SectionItem
import unnamed.WidgetClickListener
import unnamed.WidgetPlace

class WidgetAdapter(
    onWidgetClickListener: WidgetClickListener,
    widgetPlace: WidgetPlace
) :
    AbstractDelegatesAdapter<Any, List<SectionItem>>() {

    init {
        with(delegatesManager) {
            addDelegate(AutoItemDelegate(onWidgetClickListener, widgetPlace))
        }
    }

    override fun setItems(model: List<SectionItem>) {
        items.clear()
        items.addAll(model)
    }
}
