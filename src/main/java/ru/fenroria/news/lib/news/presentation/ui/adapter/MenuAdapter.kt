/*
 * Shows a list of MenuItem objects through three delegates, for separators, items and sub-items.
 * The item and sub-item delegates share the same nullable menu click listener.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import unnamed.MenuItem
import unnamed.MenuItemDelegate
import unnamed.MenuSeparatorDelegate
import unnamed.MenuSubItemDelegate
import unnamed.RubricThemeListener

class MenuAdapter(
        onMenuClickListener: RubricThemeListener?
) : AbstractDelegatesAdapter<MenuItem, List<MenuItem>>() {
    /**
     * Replaces all held items with the elements of model; nothing from earlier calls is kept.
     */
    override fun setItems(model: List<MenuItem>) {
        items.clear()
        items.addAll(model)
    }

    init {
        delegatesManager.addDelegate(MenuSeparatorDelegate())
        delegatesManager.addDelegate(MenuItemDelegate(onMenuClickListener))
        delegatesManager.addDelegate(MenuSubItemDelegate(onMenuClickListener))
    }
}
