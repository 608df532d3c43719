/*
 * Lets a RecyclerView with mixed items render CustomWidgetItem entries. isForViewType claims
 * positions that hold that type, onCreateViewHolder inflates a holder, and onBindViewHolder hands
 * it the item.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.holders.CustomFrameViewHolder
import java.util.HashMap

class CustomWidgetAdapter :
        AdapterDelegate<List<Any>>() {
    /**
     * Both maps are created once per delegate, and the same instances go to every holder it
     * creates, so whatever the holders record in them is shared.
     */
    private val typeIds: HashMap<String, Int>
    private val typeCounts: HashMap<String, Int>

    init {
        typeIds = HashMap()
        typeCounts = HashMap()
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return CustomFrameViewHolder(
                parent.inflate(R.layout.details_custom_widget),
                typeIds,
                typeCounts
        )
    }

    override fun isForViewType(items: List<Any>,
                              position: Int): Boolean {
        val item = items[position]
        return item is CustomWidgetItem
    }

    /**
     * The casts hold because binding is requested only for positions where isForViewType returned
     * true. The payloads are ignored, so every bind applies the whole item.
     */
    override fun onBindViewHolder(items: List<Any>,
                           position: Int,
                           holder: RecyclerView.ViewHolder,
                           payloads: List<Any>) {
        (holder as CustomFrameViewHolder).bind(items[position] as CustomWidgetItem)
    }
}
