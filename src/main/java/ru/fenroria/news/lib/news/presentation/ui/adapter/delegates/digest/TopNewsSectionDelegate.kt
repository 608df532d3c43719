/*
 * Renders a top-news section row as two nested lists: a two-span grid of the section's articles
 * and a single-column list beside it. onBindViewHolder unwraps the section and hands it to the
 * ViewHolder. The ViewHolder fills the grid, then waits for the grid's layout before filling the
 * left column. The column's length depends on the grid's measured height, so it can only be set
 * once the grid has been laid out. Both inner adapters are built once per ViewHolder and reused
 * across binds.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ads.AdsStorage
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.TopNewsSectionAdapter
import unnamed.ArticleItem
import unnamed.BannerSectionItem
import unnamed.ClickListener
import unnamed.ItemsSection
import unnamed.LayoutNewsItem
import unnamed.NewsAdsHelper
import unnamed.PositionStore
import unnamed.SubsectionsGroup
import unnamed.WidgetsSectionItem
import unnamed.articles
import unnamed.inflate
import unnamed.leftColumnItems

class TopNewsSectionDelegate(
  private val sectionClickListener: ClickListener,
  private val adsStorage: AdsStorage,
  private val glide: RequestManager,
  private val currentRegionId: Int,
  private val recycledViewPool: RecyclerView.RecycledViewPool?,
  private val listStateController: PositionStore?,
  private val adBlock: NewsAdsHelper,
  private val isTestMode: Boolean
) : AdapterDelegate<List<Any>?>() {

  /**
   * Claims a row when it is a bare ItemsSection or a LayoutNewsItem wrapping one; onBindViewHolder
   * unwraps both shapes the same way.
   */
  override fun isForViewType(items: List<Any>, position: Int): Boolean {
    if (items[position] is LayoutNewsItem
        && (items[position] as LayoutNewsItem).newsItem is ItemsSection) {
      return true
    }
    return items[position] is ItemsSection
  }

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return ViewHolder(parent.inflate(R.layout.section_top_news))
  }

  override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    val viewHolder = holder as ViewHolder
    val sectionItem: ItemsSection
    // A wrapped item first has its viewAction applied to the row view before the inner section is
    // bound; bare sections skip that step.
    if (items[position] is LayoutNewsItem) {
      val item = (items[position] as LayoutNewsItem)
      sectionItem = item.newsItem as ItemsSection
      item.viewAction.perform(viewHolder.itemView)
    } else {
      sectionItem = items[position] as ItemsSection
    }
    viewHolder.bind(sectionItem)
  }

  private inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Two separate TopNewsSectionAdapter instances are built with identical dependencies: this one
     * feeds the grid, and leftColumnAdapter feeds the list beside it.
     */
    private var articlesAdapter: TopNewsSectionAdapter? = null
    private var leftColumnAdapter: TopNewsSectionAdapter? = null
    private val articlesRecyclerView: RecyclerView = view.findViewById(R.id.articlesRecyclerView)
    private val leftColumnRecyclerView: RecyclerView = view.findViewById(R.id.leftColumnRecyclerView)
    /**
     * This is the last section bound, compared in bind so the lists are not reset for an equal
     * section.
     */
    private var sectionItem: ItemsSection? = null
    /**
     * This is the listener added by the latest bind, kept so the next bind can remove it and the
     * grid carries only one listener at a time.
     */
    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    init {
      initRecycler(view)
    }

    private fun initRecycler(view: View) {
      articlesAdapter = TopNewsSectionAdapter(sectionClickListener, adsStorage, glide, currentRegionId, recycledViewPool, listStateController, adBlock, isTestMode)
      val layoutManager = GridLayoutManager(view.context, 2)
      // ArticleItem, SubsectionsGroup, WidgetsSectionItem and BannerSectionItem take both spans.
      // Anything else, including a null lookup result, takes one span, so two such cells share a
      // row.
      layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          return when (articlesAdapter?.getItem(position)) {
            is ArticleItem,
            is SubsectionsGroup,
            is WidgetsSectionItem,
            is BannerSectionItem -> 2
            else -> 1
          }
        }

      }
      articlesRecyclerView.layoutManager = layoutManager
      articlesRecyclerView.setHasFixedSize(true)
      articlesRecyclerView.adapter = articlesAdapter
      leftColumnAdapter = TopNewsSectionAdapter(sectionClickListener, adsStorage, glide, currentRegionId, recycledViewPool, listStateController, adBlock, isTestMode)
      leftColumnRecyclerView.layoutManager = LinearLayoutManager(view.context)
      leftColumnRecyclerView.setHasFixedSize(true)
      leftColumnRecyclerView.adapter = leftColumnAdapter

      // With nested scrolling off, neither inner list takes part in the outer list's nested scroll
      // handling.
      articlesRecyclerView.isNestedScrollingEnabled = false
      leftColumnRecyclerView.isNestedScrollingEnabled = false
    }

    fun bind(sectionItem: ItemsSection) {
      // An equal section returns early, so the grid reload and a new layout listener happen only
      // when the section changes.
      if (this.sectionItem == null || this.sectionItem != sectionItem) {
        articlesAdapter?.setItems(sectionItem.articles)
        articlesAdapter?.notifyDataSetChanged()
        layoutChangeListener?.let { articlesRecyclerView.removeOnLayoutChangeListener(it) }
        // The flag belongs to this listener only; every bind starts it at false, so the new grid's
        // first layout always recomputes the column.
        var leftColumnApplied = false
        val listener = View.OnLayoutChangeListener { v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
          // The left column shows as many items as fit into the grid height (196 px each),
          // always keeping the last item of the list. Its own relayout leaves the grid's height as
          // it was, and is not answered again.
          if (leftColumnApplied && bottom - top == oldBottom - oldTop) return@OnLayoutChangeListener
          leftColumnApplied = true
          // For example, a 700 px grid gives 3 rows; with 5 left items the else branch keeps items
          // 0 and 1 plus the last, 3 in all. At 1200 px, 6 rows exceed 5 items and the whole list
          // is shown. Below 196 px, gridRows is 0 and only the last item remains.
          val gridRows = (bottom - top) / 196
          if (gridRows > sectionItem.leftColumnItems.size) {
            leftColumnAdapter?.setItems(sectionItem.leftColumnItems)
          } else {
            val newList = sectionItem.leftColumnItems.subList(0, (gridRows - 1).coerceAtLeast(0)).toMutableList()
            val lastItem = sectionItem.leftColumnItems[sectionItem.leftColumnItems.size - 1]
            newList.add(lastItem)
            leftColumnAdapter?.setItems(newList)
          }
          leftColumnAdapter?.notifyDataSetChanged()
        }
        articlesRecyclerView.addOnLayoutChangeListener(listener)
        layoutChangeListener = listener
        this.sectionItem = sectionItem
      }
    }
  }
}
