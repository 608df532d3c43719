/*
 * Backs a gallery grid with two lists: regular photo items come first, then the visible add
 * buttons after them. A position below items.size indexes the items list, and a higher position
 * indexes the visible add buttons in insertion order. Every change goes through a replaceable
 * DataChangeListener, whose default only calls notifyDataSetChanged. Progress is keyed by item
 * path: a stored value makes the bound view show a progress bar, and that view is registered to
 * receive further updates. Styles and drag listeners are read while views are bound, so set them
 * before the list is shown.
 */
package ru.fenroria.news.lib.support.presentation.widget.gallery

import android.content.Context
import android.os.RecoverySystem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import java.util.Collections
import ru.fenroria.news.lib.support.presentation.widget.gallery.LinearGalleryItemView.RemoveClickListener

class LinearGalleryAdapter(private val context: Context, private val isDragAllowed: Boolean) : BaseAdapter(), RemoveClickListener, GalleryAddingItem.ItemsChangeListener {

    private val items = ArrayList<GalleryItem>()
    /**
     * Add buttons in insertion order; hidden ones stay in this list but take no adapter position.
     */
    private val addingItems = ArrayList<GalleryAddingItem>()
    private var onLongClickListener: View.OnLongClickListener? = null
    private var onDragListener: View.OnDragListener? = null
    /**
     * Style resources are applied only when a new view is inflated; recycled views keep the style
     * they were made with, so a change reaches only views created afterwards.
     */
    private var itemStyle: Int = 0
    private var addingItemStyle: Int = 0
    /**
     * The default instance reacts to every change by calling notifyDataSetChanged;
     * setDataChangeListener swaps in one that handles events separately.
     */
    private var dataChangeListener: DataChangeListener = DataChangeListener()
    /**
     * Last progress value per item path; having an entry for a path is what makes its bound view
     * show a progress bar.
     */
    private val progressValues: MutableMap<String, Int> = HashMap()
    /**
     * View last bound for each tracked path, kept as the receiver of its progress; a newer bind
     * for the same path replaces it.
     */
    private val progressListeners: MutableMap<String, RecoverySystem.ProgressListener> = HashMap()

    /**
     * Two view types make the list recycle only views of the matching kind, which is what lets the
     * create methods cast convertView to their own view class.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    // Items of type -1 are adding buttons (view type 0), everything else is a regular item (view type 1)
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item == null || item.getType() != -1) 1 else 0
    }

    /**
     * Example: with 3 items, position 4 maps to adding index 1, the second visible add button; a
     * position past every visible button yields null.
     */
    override fun getItem(position: Int): GalleryItem? {
        return if (position >= items.size) {
            findAddingItem(position - items.size)

        } else {
            items[position]
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun getItemsCount(): Int {
        return items.size
    }

    fun countItemsOfType(type: Int): Int {
        var count = 0
        for (item in items) {
            if (item.getType() == type) {
                count++
            }
        }
        return count
    }

    /**
     * Counts only visible add buttons; this number sets how many trailing positions getCount
     * exposes after the regular items.
     */
    fun getAddingItemCount(): Int {
        var count = 0
        for (item in addingItems) {
            if (item.isVisible()) {
                count++
            }
        }
        return count
    }

    override fun getCount(): Int {
        return items.size + getAddingItemCount()
    }

    /**
     * Walks every add button but counts only visible ones, so index n means the n-th visible
     * button, not the n-th in the list; each lookup costs linear time.
     */
    private fun findAddingItem(index: Int): GalleryItem? {
        var i = 0
        for (item in addingItems) {
            if (item.isVisible()) {
                if (i == index) {
                    return item
                }
                i++
            }
        }
        return null
    }

    fun indexOfItem(item: GalleryItem): Int {
        return items.indexOf(item)
    }

    /**
     * Position must address a regular item and the item must be present, otherwise nothing changes
     * and no notification fires; numColumns must be non-zero. Example with 3 columns: moving from
     * 4 to 3 stays in row 1, so the item is removed and reinserted at 3, shifting the old occupant
     * right; moving from 4 to 0 crosses rows, so the items at 0 and 4 trade places.
     */
    fun moveItem(position: Int, item: GalleryItem, numColumns: Int) {
        if (position in 0 until items.size && items.contains(item)) {
            val pos = items.indexOf(item)
            // Within the same row the item is shifted, across rows it swaps places
            if (position / numColumns - pos / numColumns == 0) {
                items.remove(item)
                items.add(position, item)
            } else {
                Collections.swap(items, position, pos)
            }
            dataChangeListener.onItemMoved(this)
        }
    }

    /**
     * Null is ignored; removal uses equals, and the listener is notified even when no item
     * matched.
     */
    fun removeItem(item: GalleryItem?) {
        if (item == null) {
            return
        }
        items.remove(item)
        dataChangeListener.onItemRemoved(this, item)
    }

    override fun onRemoveButtonClick(item: GalleryItem?) {
        removeItem(item)
    }

    /**
     * Hands this adapter to the button, which it also serves as ItemsChangeListener; unlike
     * addItem, this sends no change notification.
     */
    fun addAddingItem(addingItem: GalleryAddingItem) {
        addingItems.add(addingItem)
        addingItem.setAdapter(this)
    }

    fun addItem(item: GalleryItem) {
        items.add(item)
        dataChangeListener.onItemAdded(this, item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return when (getItemViewType(position)) {
            0 -> createAddingItemView(position, convertView)
            1 -> createItemView(position, convertView)
            else -> {
                throw IllegalArgumentException("Unknown type of view")
            }
        }
    }

    private fun createAddingItemView(position: Int, convertView: View?): View {
        val view: LinearGalleryAddingItemView = if (convertView == null) {
            val addingItemView = LinearGalleryAddingItemView(context)
            addingItemView.setStyle(context, addingItemStyle)
            addingItemView
        } else {
            convertView as LinearGalleryAddingItemView
        }
        val item = getItem(position) as GalleryAddingItem
        view.setGalleryItem(item)
        // The listener and the text are reset on every bind because a recycled view may have
        // served another button.
        view.setOnAddClickListener(item.getListener())
        if (countItemsOfType(item.getPhotoCount()) < item.getRequiredPhotoCount()) {
            view.setButtonText(item.getLabel())
        } else {
            view.setButtonText(item.getButtonMessage())
        }
        return view
    }

    private fun createItemView(position: Int, convertView: View?): View {
        val view: LinearGalleryItemView = if (convertView == null) {
            val itemView = LinearGalleryItemView(context)
            itemView.setStyle(context, itemStyle)
            itemView

        } else {
            convertView as LinearGalleryItemView
        }
        view.setGalleryItem(items[position])
        // Remove clicks come back to onRemoveButtonClick, which removes the item and notifies the
        // listener.
        view.setOnRemoveButtonClickListener(this)
        // Long-click and drag handlers are attached only when dragging was enabled at
        // construction; if none were set yet, null is attached.
        if (isDragAllowed) {
            view.setOnLongClickListener(onLongClickListener)
            view.setOnDragListener(onDragListener)
        }
        // A path with a stored value shows the bar, seeds it with that value and registers this
        // view for later updates, replacing any view bound earlier for the same path.
        val path = items[position].getPath()
        if (progressValues.containsKey(path)) {
            view.setProgressVisible(true)
            progressListeners[path] = view
            view.onProgress(progressValues[path] ?: 0)
        } else {
            view.setProgressVisible(false)
        }
        return view
    }

    /**
     * Adding buttons are detached from this adapter before they are dropped, and progress state is
     * reset along with the items.
     */
    fun clear() {
        items.clear()
        progressValues.clear()
        progressListeners.clear()
        for (item in addingItems) {
            item.setAdapter(null)
        }
        addingItems.clear()
        dataChangeListener.onCleared(this)
    }

    fun setAddingItemStyle(style: Int) {
        addingItemStyle = style
    }

    fun setItemStyle(style: Int) {
        itemStyle = style
    }

    /**
     * Any change in adding state refreshes the whole list through the listener.
     */
    override fun onAddingStateChanged(isAdding: Boolean) {
        dataChangeListener.onAddingStateChanged(this)
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * don't show here; progress for every path is dropped.
     */
    fun setItems(items: List<GalleryItem>) {
        this.items.clear()
        this.items.addAll(items)
        progressValues.clear()
        progressListeners.clear()
        dataChangeListener.onItemsReplaced(this)
    }

    fun setDataChangeListener(dataChangeListener: DataChangeListener) {
        this.dataChangeListener = dataChangeListener
    }

    fun setOnDragListener(dragListener: View.OnDragListener) {
        onDragListener = dragListener
    }

    fun setOnLongClickListener(longClickListener: View.OnLongClickListener) {
        onLongClickListener = longClickListener
    }

    /**
     * Each default handler only calls notifyDataSetChanged; every handler except
     * onAddingStateChanged is open, so a subclass can react to each event separately.
     */
    open class DataChangeListener {
        open fun onItemAdded(adapter: LinearGalleryAdapter, item: GalleryItem) {
            adapter.notifyDataSetChanged()
        }

        fun onAddingStateChanged(adapter: LinearGalleryAdapter) {
            adapter.notifyDataSetChanged()
        }

        open fun onCleared(adapter: LinearGalleryAdapter) {
            adapter.notifyDataSetChanged()
        }

        open fun onItemsReplaced(adapter: LinearGalleryAdapter) {
            adapter.notifyDataSetChanged()
        }

        open fun onItemRemoved(adapter: LinearGalleryAdapter, item: GalleryItem) {
            adapter.notifyDataSetChanged()
        }

        open fun onItemMoved(adapter: LinearGalleryAdapter) {
            adapter.notifyDataSetChanged()
        }

        open fun onProgressCleared(adapter: LinearGalleryAdapter, item: GalleryItem) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Acts only on a tracked path: the value and the registered view are removed together and the
     * listener is told; otherwise nothing happens.
     */
    fun clearProgress(item: GalleryItem) {
        if (progressValues.containsKey(item.getPath())) {
            progressValues.remove(item.getPath())
            progressListeners.remove(item.getPath())
            dataChangeListener.onProgressCleared(this, item)
        }
    }

    companion object GalleryAdapterCompanion {

    }
}
