/*
 * Adapter delegate for forecast rows: positions holding an AstroDayItem get a ForecastViewHolder
 * bound to that day.
 */
package ru.fenroria.news.lib.weather.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.ui.adapter.holders.ForecastViewHolder
import unnamed.ExpandedStateSaver

/**
 * One forecast day of the shown city in the weather list; its expanded state is kept by [stateSaver].
 */
class CityDelegate(private val stateSaver: ExpandedStateSaver) : AdapterDelegate<List<Any>>() {

    /**
     * Matches by type alone, so every AstroDayItem in the list becomes a forecast row.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is AstroDayItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ForecastViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_forecast, parent, false))

    /**
     * Unwraps the AstroDayItem to its day and also hands the holder the position and the shared
     * stateSaver.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as ForecastViewHolder).bind((items[position] as AstroDayItem).day, position, stateSaver)
    }
}
