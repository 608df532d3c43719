/*
 * Binds the top current-weather row and turns taps on its expand control into calls on the
 * ExpandedStateSaver given at bind, together with the adapter position stored at that time.
 */
package ru.fenroria.news.lib.weather.presentation.ui.adapter.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.weather.R
import unnamed.City
import unnamed.CurrentWeather
import unnamed.ExpandedStateSaver
import ru.fenroria.news.lib.weather.presentation.ui.widget.CurrentWeatherView

class CurrentWeatherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        CurrentWeatherView.OnExpandClickListener{

    private val currentWeatherView: CurrentWeatherView = itemView.findViewById(R.id.currentWeatherView)
    var expandedStateSaver: ExpandedStateSaver? = null
    private var itemPosition = 0



    init {
        // Registered once here; bind only swaps the saver and the position that the listener
        // reports to.
        currentWeatherView.setOnExpandClickListener(this)
    }

    fun bind(city: City, currentWeather: CurrentWeather?, itemPosition: Int, stateSaver: ExpandedStateSaver){
        this.expandedStateSaver = stateSaver
        this.itemPosition = itemPosition
        currentWeatherView.bind(city, currentWeather, stateSaver.getExpandedState(itemPosition))
    }

    /**
     * Always returns true and stores the inverse of the received flag; before the first bind the
     * saver is null, so a tap does nothing.
     */
    override fun onClick(expanded: Boolean)= true.also {
        expandedStateSaver?.saveExpandedState(!expanded, itemPosition)
    }
}
