/*
 * Shows a paged news feed made of text news items, a trailing loading row and, when ad storage,
 * ads helper and context are all given, ad items. setItems diffs the new model against a snapshot
 * of the current items and dispatches only the changes. showBottomLoading adds or removes the
 * trailing BottomLoadingItem, and binding the tenth-from-last position asks nextPageListener for
 * more.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import ru.fenroria.news.lib.core.ads.AdsStorage
import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import ru.fenroria.news.lib.news.presentation.model.newslist.NewsDiffCallback
import unnamed.BottomLoadingAdapterDelegate
import unnamed.BottomLoadingItem
import unnamed.AppConfig
import unnamed.ListItem
import unnamed.NewsAdsHelper
import unnamed.NewsListItemListener
import unnamed.NewsListItemStyle
import unnamed.NewsListModel
import unnamed.NewsListRequestParams
import unnamed.NewsTextAdapterDelegate
import unnamed.NewsListAdsDelegate

open class NewsListAdapter(private val onListItemClickListener: NewsListItemListener,
                      private val nextPageListener: () -> Unit,
                      listItemStyle: NewsListItemStyle,
                      listParams: NewsListRequestParams? = null,
                      adsStorage: AdsStorage? = null,
                      adsConfig: AppConfig? = null,
                      glide: RequestManager,
                      currentRegionId: Int,
                      private val adBlock: NewsAdsHelper? = null,
                      private val context: Context? = null,
                      private val isTestMode: Boolean
) : AbstractDelegatesAdapter<ListItem, NewsListModel>() {

    init {
        delegatesManager.addDelegate(NewsTextAdapterDelegate(onListItemClickListener, listItemStyle, listParams, glide, currentRegionId))
        delegatesManager.addDelegate(BottomLoadingAdapterDelegate())
        // All three must be non-null to register ads; context only gates this check and is not
        // passed to the delegate.
        if (adsStorage != null && adBlock != null && context != null) {
            delegatesManager.addDelegate(NewsListAdsDelegate(adsStorage, adBlock, isTestMode))
        }
    }

    /**
     * True only when the last item is a BottomLoadingItem; an empty list gives false.
     */
    private fun isBottomLoadingShowed(): Boolean {
        return try {
            if (items.size == 0) {
                false
            } else {
                val last = items[items.size - 1]
                last is BottomLoadingItem
            }
        } catch (ignore: Exception) {
            false
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // With 30 items, binding position 20 triggers the request. It fires on every bind of that
        // position, including rebinds, and with fewer than 10 items size - 10 is negative and
        // never matches. A loading row counts toward size.
        if (position == (items.size - 10)) {
            nextPageListener()
        }
    }

    fun showBottomLoading(show: Boolean) {
        try {
            // An empty list never gets a loading row, so it can only follow real content.
            if (items.size == 0) return
            if (show && !isBottomLoadingShowed()) {
                items.add(BottomLoadingItem())
                notifyItemInserted(items.size - 1)
            } else if (!show && isBottomLoadingShowed()) {
                val position = items.size - 1
                items.removeAt(position)
                notifyItemRemoved(position)
            }
        } catch (ignore: Exception) {
        }
    }

    override fun setItems(model: NewsListModel) {
        try {
            // toList copies the current items, so clearing items below does not change the old
            // list the diff was computed from.
            val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(NewsDiffCallback(items.toList(), model.items))
            items.clear()
            items.addAll(model.items)
            diffResult.dispatchUpdatesTo(this)
        } catch(e: Exception) {
        }
    }
}
