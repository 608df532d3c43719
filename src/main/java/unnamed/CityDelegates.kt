package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.ui.adapter.CityListAdapter
import ru.fenroria.news.lib.weather.presentation.ui.adapter.DragAndDropAdapter
import ru.fenroria.news.lib.weather.presentation.ui.adapter.holders.CitySearchViewHolder
import ru.fenroria.news.lib.weather.presentation.ui.adapter.holders.CityViewHolder

/** A saved city's row in the city list, which edit mode lets the user drag or delete. */
class DraggableCityItem(val cityItem: CityItem)

/** A city found by the search, offered for adding. */
class SearchCityItem(val city: City)

/**
 * Shows a DraggableCityItem as a city row: temperature and icon, or the drag handle and delete button in edit mode.
 */
class CityDelegate(
    private var isInEditMode: Boolean,
    private val listener: DragAndDropAdapter.DragAndDropListener
) : AdapterDelegate<List<Any>?>() {

    fun setEditMode(isInEditMode: Boolean) {
        this.isInEditMode = isInEditMode
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items.getOrNull(position) is DraggableCityItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        CityViewHolder(parent.inflate(R.layout.list_item_city))

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as CityViewHolder).bind((items[position] as DraggableCityItem).cityItem, isInEditMode, listener)
    }
}

/**
 * Shows a SearchCityItem as a row with the city's name; a tap hands the city to the listener.
 */
class SearchItemDelegate(
    private val listener: CityListAdapter.OnSearchItemClickListener
) : AdapterDelegate<List<Any>?>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items.getOrNull(position) is SearchCityItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        CitySearchViewHolder(parent.inflate(R.layout.list_item_city_search))

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val city = (items[position] as SearchCityItem).city
        (holder as CitySearchViewHolder).bind(city)
        holder.itemView.setOnClickListener { listener.onSearchItemClick(city) }
    }
}
