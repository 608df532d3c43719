/*
 * Base RecyclerView adapter that hands view-type lookup, holder creation and binding to an
 * AdapterDelegatesManager working over the shared items list. Subclasses register delegates on
 * delegatesManager and turn a model M into entries of items in setItems. When a holder is
 * recycled, it is asked to release its work if it implements Recyclable or Subscription.
 */
package ru.fenroria.news.lib.core.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import unnamed.Recyclable
import unnamed.Subscription

/**
 * @param IT класс объекта для RecyclerView.
 * @param M  класс данных для обновления элементов.
 */
abstract class AbstractDelegatesAdapter<IT : Any, M> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected val delegatesManager = AdapterDelegatesManager<List<IT>?>()
    val items: MutableList<IT> = ArrayList()


    abstract fun setItems(model: M)


    /**
     * Returns null rather than throwing when position is at or beyond items.size.
     */
    fun getItem(position: Int): IT? = if (position < items.size) items[position] else null


    override fun getItemCount() = items.size


    override fun getItemViewType(position: Int) = delegatesManager.getItemViewType(items, position)


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = delegatesManager.onBindViewHolder(items, position, holder)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = delegatesManager.onCreateViewHolder(parent, viewType)


    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        // The two checks are independent, so a holder that implements both interfaces gets both
        // calls.
        if (holder is Recyclable)
            holder
                    .onRecycled()

        if (holder is Subscription)
            holder
                    .unsubscribe()
    }


    /**
     * This payload variant lets delegates do partial rebinds. ListLoadingAdapter overrides it to
     * trigger paging.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) = delegatesManager.onBindViewHolder(items, position, holder, payloads)
}
