/*
 * Builds a menu panel with a grid of rubrics, a list of themes and favourite and history buttons,
 * all reporting to an optional PopupListener. The init block finds the views, creates one
 * MenuAdapter per list and configures both lists. bindMenu later fills each adapter with a title
 * row followed by the cached items. Both lists have nested scrolling turned off so the surrounding
 * NestedScrollView scrolls them as one page, which scrollToTop resets.
 */
package ru.fenroria.news.lib.news.presentation.ui.widget

import android.graphics.Rect
import android.view.View
import android.widget.Button
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.MenuAdapter
import unnamed.MenuCache
import unnamed.MenuItem
import unnamed.MenuTitleItem
import unnamed.MenuType
import unnamed.PopupListener

class PopupViewHolder(val itemView: View, private val menuType: MenuType, private val popupListener: PopupListener?) {
    val rubricsAdapter: MenuAdapter
    private val themesAdapter: MenuAdapter
    private val rubricsList: RecyclerView
    private val themesList: RecyclerView
    private val favoriteButton: Button
    private val historyButton: Button
    private val scrollView: NestedScrollView

    /**
     * Returns a new list with a MenuTitleItem first, so every filled adapter has its title at
     * position 0.
     */
    private fun buildMenuItems(list: List<MenuItem>, title: String): List<MenuItem> {
        val items: MutableList<MenuItem> = ArrayList()
        items.add(MenuTitleItem(title))
        items.addAll(list)
        return items
    }

    init {
        scrollView = itemView.findViewById(R.id.scrollView)
        favoriteButton = itemView.findViewById(R.id.favoriteButton)
        historyButton = itemView.findViewById(R.id.historyButton)
        rubricsList = itemView.findViewById(R.id.rubricsList)
        themesList = itemView.findViewById(R.id.themesList)
        rubricsAdapter = MenuAdapter(popupListener)
        themesAdapter = MenuAdapter(popupListener)
        createRubricsRecyclerView()
        setupThemesList()
        favoriteButton.setOnClickListener { popupListener?.onFavoriteClicked() }
        historyButton.setOnClickListener { popupListener?.onHistoryClicked() }
    }

    private fun createRubricsRecyclerView() {
        val spans: Int = when (menuType) {
            MenuType.TREE_COLUMN -> 2
            MenuType.TWO_COLUMN -> 2
            MenuType.FOUR_COLUMN -> 3
        }
        val layoutManager = GridLayoutManager(itemView.context, spans)
        // A title item fills the whole row and every other item takes one span. With 3 spans, the
        // title occupies one row and rubrics follow three per row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (rubricsAdapter.getItem(position) is MenuTitleItem) {
                    spans
                } else {
                    1
                }
            }
        }
        rubricsList.layoutManager = layoutManager
        rubricsList.adapter = rubricsAdapter
        rubricsList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Offsets follow adapter position. The title at 0 gets none, even positions get
                // the margin on both sides and odd positions on the left only. With margin m,
                // position 3 gets (m,0,0,0) and position 4 gets (m,0,m,0).
                val position = parent.getChildViewHolder(view).adapterPosition
                val margin = parent.context.resources.getDimensionPixelSize(R.dimen.standard_margin_adaptive)
                if (position == 0) {
                    outRect.set(0, 0, 0, 0)
                } else {
                    if (position % 2 == 0) {
                        outRect.set(margin, 0, margin, 0)
                    } else {
                        outRect.set(margin, 0, 0, 0)
                    }
                }
            }
        })
        rubricsList.setNestedScrollingEnabled(false)
    }

    private fun setupThemesList() {
        themesList.layoutManager = LinearLayoutManager(itemView.context)
        themesList.adapter = themesAdapter
        themesList.setNestedScrollingEnabled(false)
    }

    fun bindMenu(menuContainer: MenuCache) {
        // A section with an empty cache list is skipped, leaving the adapter's previous items in
        // place.
        if (menuContainer.rubrics.isNotEmpty()) {
            rubricsAdapter.setItems(buildMenuItems(menuContainer.rubrics, itemView.context.resources.getString(R.string.rubrics_menu_title)))
            // The pool for view type 0 is raised before the full refresh so more of the views
            // released by it can be kept for rebinding, then set back to 5 afterwards. The themes
            // list does the same with 15.
            rubricsList.recycledViewPool.setMaxRecycledViews(0, 20)
            rubricsAdapter.notifyDataSetChanged()
            rubricsList.recycledViewPool.setMaxRecycledViews(0, 5)
        }
        if (menuContainer.themes.isNotEmpty()) {
            themesAdapter.setItems(buildMenuItems(menuContainer.themes, itemView.context.resources.getString(R.string.themes_menu_title)))
            themesList.recycledViewPool.setMaxRecycledViews(0, 15)
            themesAdapter.notifyDataSetChanged()
            themesList.recycledViewPool.setMaxRecycledViews(0, 5)
        }
    }

    fun scrollToTop() {
        scrollView.scrollTo(0, 0)
    }
}
