/*
 * Holds one city search result row and, on bind, shows the city's title in its single text view.
 */
package ru.fenroria.news.lib.weather.presentation.ui.adapter.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.weather.R
import unnamed.City

class CitySearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val cityTitle : TextView = itemView.findViewById(R.id.cityTitle)



    fun bind(weatherCityData: City){
        cityTitle.text = weatherCityData.title
    }


}
