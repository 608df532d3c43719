/*
 * Lets a delegate-based RecyclerView adapter show CurrentWeatherItem rows. It claims the positions
 * that hold such an item and inflates the current-weather row layout. It binds the city and
 * weather through the holder, passing the position and the shared stateSaver so the holder can
 * keep the card's expanded state per position.
 */
package ru.fenroria.news.lib.weather.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.ui.adapter.holders.CurrentWeatherViewHolder
import unnamed.ExpandedStateSaver

/**
 * The current-weather card of the weather list; its expanded state is kept by [stateSaver].
 */
class CurrentWeatherDelegate(private val stateSaver: ExpandedStateSaver) : AdapterDelegate<List<Any>>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is CurrentWeatherItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = CurrentWeatherViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_current_weather, parent, false))

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The cast holds because the adapter binds here only the positions that isForViewType
        // accepted.
        val item = items[position] as CurrentWeatherItem
        (holder as CurrentWeatherViewHolder).bind(item.city, item.weather, position, stateSaver)
    }
}
