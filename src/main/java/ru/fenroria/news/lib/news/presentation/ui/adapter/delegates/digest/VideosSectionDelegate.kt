/*
 * Renders a "video of the day" row: a title plus a horizontal, snapping list of the container's
 * sections shown through a NewsAdapter. Each bind sends a View analytics event, and the start of
 * each user drag sends a Scroll event. While the list scrolls, the first fully visible card is
 * saved in listStateController under the row's adapter position. The next bind of that position
 * scrolls back to it. The ViewHolder sets up the list once, but it creates a new adapter every
 * time it binds.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ui.snap.RecyclerViewSnapHelper
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.HorizontalOffsetDecoration
import ru.fenroria.news.lib.news.presentation.ui.adapter.NewsAdapter
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.ClickListener
import unnamed.EventAction
import unnamed.LayoutNewsItem
import unnamed.PositionStore
import unnamed.ScreenName
import unnamed.SectionsContainer
import unnamed.inflate

class VideosSectionDelegate(
  private val recycledViewPool: RecyclerView.RecycledViewPool,
  private val sectionClickListener: ClickListener,
  private val listStateController: PositionStore,
  private val glide: RequestManager,
  private val currentRegionId: Int
) : AdapterDelegate<List<Any>?>() {

  /**
   * Claims a bare SectionsContainer or a LayoutNewsItem wrapping one, matching the unwrapping in
   * onBindViewHolder.
   */
  override fun isForViewType(items: List<Any>, position: Int): Boolean {
    if (items[position] is LayoutNewsItem
        && (items[position] as LayoutNewsItem).newsItem is SectionsContainer) {
      return true
    }
    return items[position] is SectionsContainer
  }

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return ViewHolder(parent.inflate(R.layout.section_video))
  }

  override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    val viewHolder = holder as VideosSectionDelegate.ViewHolder
    val sectionItem: SectionsContainer
    if (items[position] is LayoutNewsItem) {
      val item = (items[position] as LayoutNewsItem)
      sectionItem = item.newsItem as SectionsContainer
      // A wrapped item's viewAction runs on the row view before binding; bare containers skip it.
      item.viewAction.perform(viewHolder.itemView)
    } else {
      sectionItem = items[position] as SectionsContainer
    }
    // This event fires on every bind, so a row scrolled out and back in is counted again.
    AnalyticsTracker.trackEvent(AnalyticsEvent(ScreenName.VideoDay, EventAction.View))
    viewHolder.bind(sectionItem)
  }

  private inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var newsAdapter: NewsAdapter? = null
    private val newsRecyclerView: RecyclerView = view.findViewById(R.id.newsRecyclerView)
    private val titleView: TextView = view.findViewById(R.id.title)

    init {
      initRecycler(view, recycledViewPool)
    }

    private fun stripHtml(header: String?): String {
      if (header == null) return ""
      // Line breaks become spaces and tags are removed by the shortest match. "&nbsp;" is replaced
      // before "&nbsp", otherwise its semicolon would remain. Example: "Video<br/>&nbsp;day"
      // becomes "Video day".
      return header.replace("\r", " ")
        .replace("\n", " ")
        .replace("&nbsp;", " ")
        .replace("<.*?(>|/>)".toRegex(), "")
        .replace("&nbsp", " ")
    }

    private fun initRecycler(view: View, pool: RecyclerView.RecycledViewPool) {
      val layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
      // When the outer list is about to show this row, up to 6 cards are prefetched.
      layoutManager.initialPrefetchItemCount = 6
      newsRecyclerView.layoutManager = layoutManager
      newsRecyclerView.setHasFixedSize(true)
      // The pool comes from the constructor, so every row this delegate creates draws card views
      // from the same pool.
      newsRecyclerView.setRecycledViewPool(pool)
      val margin = view.context.resources.getDimensionPixelSize(R.dimen.small_margin)
      val isTablet = view.context.resources.getBoolean(R.bool.is_tablet)
      newsRecyclerView.addItemDecoration(HorizontalOffsetDecoration(margin, isTablet))
      // On tablets cards snap to the start edge; on phones LinearSnapHelper settles the card
      // nearest the centre.
      if (isTablet) {
        val snapHelper = RecyclerViewSnapHelper(Gravity.START)
        snapHelper.attachToRecyclerView(newsRecyclerView)
      } else {
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(newsRecyclerView)
      }
      newsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          super.onScrollStateChanged(recyclerView, newState)
          // Only the start of a user drag is logged; settling and programmatic scrolls are not.
          if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            AnalyticsTracker.trackEvent(AnalyticsEvent(ScreenName.VideoDay, EventAction.Scroll))
          }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          super.onScrolled(recyclerView, dx, dy)
          val layoutManager = recyclerView.layoutManager as LinearLayoutManager
          val completelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
          // The outer row's position is the key, and bind reads it back. The value can be
          // NO_POSITION when no card is fully visible, and it is stored as is. Writing is skipped
          // while the row itself has no position.
          if (adapterPosition != RecyclerView.NO_POSITION) {
            listStateController.putPosition(adapterPosition, completelyVisibleItemPosition)
          }
        }
      })
    }

    fun bind(videoSectionItem: SectionsContainer) {
      // An empty title falls back to the string resource; any other title is shown with markup
      // stripped.
      if (videoSectionItem.title.isEmpty()) {
        titleView.text = itemView.context.resources.getString(R.string.video_of_the_day)
      } else {
        titleView.text = stripHtml(videoSectionItem.title)
      }
      // A fresh adapter on every bind means even an unchanged container is reloaded, unlike
      // TopNewsSectionDelegate. The third argument is passed as null.
      newsAdapter = NewsAdapter(sectionClickListener, glide, null, currentRegionId)
      newsRecyclerView.adapter = newsAdapter
      newsAdapter?.setItems(videoSectionItem.sectionList)
      newsAdapter?.notifyDataSetChanged()
      // This scrolls to whatever listStateController returns for this row's position, the same key
      // onScrolled writes under.
      newsRecyclerView.scrollToPosition(listStateController.getPosition(adapterPosition))
    }
  }
}
