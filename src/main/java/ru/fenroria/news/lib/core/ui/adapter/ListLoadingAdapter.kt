/*
 * Paginated adapter that mixes content items with a trailing LoadingItem or ErrorItem footer, each
 * drawn by a delegate registered in init. Binding the item ten positions before the end calls
 * nextPageListener so the caller can fetch more, and addItems appends the result. Footer methods
 * do nothing on an empty list and look only at the last item to avoid adding a footer twice.
 */
package ru.fenroria.news.lib.core.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import unnamed.ErrorItem
import unnamed.ErrorItemDelegate
import unnamed.LoadingItem
import unnamed.LoadingItemDelegate

abstract class ListLoadingAdapter(private val nextPageListener: () -> Unit) : AbstractDelegatesAdapter<Any, List<Any>>() {

  companion object {
    const val TAG = "ListLoadingAdapter"
  }


  init {
    delegatesManager
            .addDelegate(LoadingItemDelegate()
            )
    delegatesManager
            .addDelegate(ErrorItemDelegate() as AdapterDelegate<List<Any>?>)
  }


  private val isBottomErrorShowed: Boolean
    get() {
      if (items
                      .size == 0)
        return false

      val lastItem: Any? = items[items
              .size -
              1]
      return lastItem is ErrorItem
    }


  private val isBottomLoadingShowed: Boolean
    get() {
      if (items
                      .size == 0)
        return false

      return items[items
              .size - 1] is LoadingItem
    }


  /**
   * Notifies only the new range. For example, 20 existing items plus 10 new ones gives
   * notifyItemRangeInserted(20, 10).
   */
  fun addItems(list: List<Any>) {
    try {
      val oldSize = items
              .size
      items
              .addAll(list)
      notifyItemRangeInserted(oldSize, list
              .size)
    } catch (e: Exception) {
      e
              .stackTrace
              .toString()
    }
  }


  /**
   * Replaces the whole list and refreshes every row.
   */
  override fun setItems(model: List<Any>) {
    try {
      items
              .clear()
      items
              .addAll(model)
      notifyDataSetChanged()
    } catch (e: Exception) {
      e
              .stackTrace
              .toString()
    }
  }


  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
    super
            .onBindViewHolder(holder, position, payloads)

    // With 30 items, binding position 20 triggers the callback. It fires again each time that
    // position is rebound, and it never fires for lists under 10 items. Footer items count toward
    // items.size.
    if (position == items
                    .size - 10) {
      nextPageListener
              .invoke()
    }
  }


  /**
   * Only an ErrorItem at the end blocks a new one. A trailing LoadingItem does not, so both
   * footers can end up present.
   */
  fun showBottomError() {
    if (items
            .size == 0)
      return

    if (!isBottomErrorShowed) {
      items
              .add(ErrorItem())
      notifyItemInserted(items
              .size - 1)
    }
  }


  /**
   * Hiding removes the loading footer only while it is the last item. If an ErrorItem was added
   * after it, the LoadingItem stays.
   */
  fun showBottomLoading(isShow: Boolean) {
    try {
      if (items
                      .size == 0)
        return

      if (isShow && !isBottomLoadingShowed) {
        items
                .add(LoadingItem())
        notifyItemInserted(items
                .size - 1)
      } else if (!isShow && isBottomLoadingShowed) {
        val itemPosition = items
                .size - 1
        items
                .removeAt(itemPosition)
        notifyItemRemoved(itemPosition)
      }
    } catch (e: Exception) {
      e
              .stackTrace
              .toString()
    }
  }
}
