/*
 * Shows a compact forecast preview with only the temperature and the weather icon of one
 * HourForecast. The caller picks the temperature text color on each bind.
 */
package ru.fenroria.news.lib.weather.presentation.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.fenroria.news.lib.weather.R
import unnamed.WeatherIconProvider
import unnamed.HourForecast
import unnamed.formatTemperature
import unnamed.WeatherIconUtils.getWeatherIcon

class WeatherDayTimePreviewWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_weather_day_time_preview, this, true)
    }

    /**
     * textColorRes is a color resource id and is resolved to a color with ContextCompat.getColor;
     * passing an already resolved color int would be looked up as a resource id.
     */
    fun bindItem(item: HourForecast, textColorRes: Int) {
        val temperature = context.getString(R.string.temperature, item.temperature).formatTemperature()
        val icon = getWeatherIcon(item.icon, WeatherIconProvider())
        val textView = findViewById<TextView>(R.id.temperature)
        textView.text = temperature
        textView.setTextColor(ContextCompat.getColor(context, textColorRes))
        findViewById<ImageView>(R.id.image).setImageResource(icon)
    }
}
