package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

/**
 * A delegate of the article list for one kind of row: it claims the positions whose item [claims] accepts, inflates
 * [layoutId] into the holder [createHolder] makes, and binds the item to it.
 */
abstract class DetailsRowDelegate<I : Any, VH : RecyclerView.ViewHolder>(
    private val itemClass: Class<I>,
    @LayoutRes private val layoutId: Int
) : AdapterDelegate<List<Any>?>() {

    protected open fun claims(item: I): Boolean = true

    protected abstract fun createHolder(itemView: View): VH

    protected abstract fun bind(holder: VH, item: I)

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        val item = items.getOrNull(position) ?: return false
        return itemClass.isInstance(item) && claims(itemClass.cast(item)!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = createHolder(parent.inflate(layoutId))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        bind(holder as VH, itemClass.cast(items[position])!!)
    }
}
