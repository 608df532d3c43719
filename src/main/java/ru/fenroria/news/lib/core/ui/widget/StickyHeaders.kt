package ru.fenroria.news.lib.core.ui.widget

/**
 * An adapter whose section headers stay pinned at the top of the list while their section
 * scrolls under them (with StickyHeadersLinearLayoutManager).
 */
interface StickyHeaders {

    fun isStickyHeader(position: Int): Boolean
}
