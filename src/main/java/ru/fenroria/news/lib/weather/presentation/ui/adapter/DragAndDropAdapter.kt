/*
 * Backs the reorderable city list: cities are wrapped as draggable items, and ListTouchHelper
 * drives onItemMove for each drag step and onItemMoved once the drag ends, which reports the new
 * order to the listener. The list can instead hold a single error or loading empty state. Edit
 * mode is passed on to the city delegate.
 */
package ru.fenroria.news.lib.weather.presentation.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.weather.presentation.ui.adapter.ListTouchHelper.TouchAdapter
import unnamed.City
import unnamed.CityDelegate
import unnamed.CityItem
import unnamed.DraggableCityItem
import unnamed.EmptyStateDelegate
import unnamed.EmptyStateItem
import unnamed.EmptyStateModel

class DragAndDropAdapter(itemInteractionListener: DragAndDropListener) :
        AbstractDelegatesAdapter<Any, Any>(),
        TouchAdapter {

    /**
     * Only the initial false value reaches CityDelegate's constructor; later changes go through
     * setEditMode.
     */
    private var isInEditMode = false
    private var cityDelegate: CityDelegate
    private val itemListener: DragAndDropListener

    init {
        cityDelegate = CityDelegate(isInEditMode, itemInteractionListener)
        itemListener = itemInteractionListener
        delegatesManager.addDelegate(cityDelegate)
        delegatesManager.addDelegate(EmptyStateDelegate())
    }

    override fun onItemDismiss(position: Int) {
        removeItem(position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Moves the item one slot at a time so the others shift; e.g. from 1 to 3 swaps (1,2) then
        // (2,3), and from 3 to 1 swaps (3,2) then (2,1).
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(items, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(items, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemMoved() {
        val cities = ArrayList<City>()
        // Order is the item's index in the whole list; items without a city, such as empty states,
        // are skipped but still count toward later indexes.
        items.forEachIndexed { index, any ->
            if (any is DraggableCityItem) {
                any.cityItem?.city?.let {
                    cities.add(it.copy(order = index))
                }
            }
        }
        itemListener.onItemMove(cities)
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun setEditMode(isInEditMode: Boolean) {
        this.isInEditMode = isInEditMode
        // Only the delegate is told; this method issues no adapter notification.
        cityDelegate.setEditMode(isInEditMode)
    }

    fun setItem(item: CityItem, newPosition: Int) {
        // Inserts without notifying the adapter.
        items.add(newPosition, DraggableCityItem(item))
    }

    override fun setItems(model: Any) {
        // Expects the model to be a list of CityItem.
        val items = model as List<CityItem>
        setItems(items)
    }

    fun setItems(list: List<CityItem>) {
        items.clear()
        items.addAll(list.map { DraggableCityItem(it) })
    }

    fun showError(
            imageResId: Int,
            messageResId: Int,
            actionButtonTitle: Int,
            buttonClickListener: EmptyStateView.ButtonClickListener
    ) {
        items.clear()
        items.add(
                EmptyStateItem(
                        EmptyStateModel(
                                messageResId,
                                imageResId,
                                actionButtonTitle,
                                buttonClickListener)
                )
        )
        // The whole list is replaced by one state item, so a full refresh is signalled.
        notifyDataSetChanged()
    }

    fun showLoading() {
        items.clear()
        items.add(EmptyStateItem(EmptyStateModel(isProgressVisibility = true)))
        notifyDataSetChanged()
    }

    interface DragAndDropListener {
        fun onDelete(item: CityItem, position: Int)

        fun onItemClick(item: CityItem)

        fun onItemMove(items: List<City>)

        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    }
}
