/*
 * Shows one time-of-day forecast column with temperature, icon, humidity, pressure and wind, drawn
 * in a dimmer color when that period has passed. The two text colors and the icon overlay filter
 * are resolved once at construction. bindItem formats the HourForecast fields into the inflated
 * views and applies either the normal or the passed styling. setTitle sets the time-of-day label
 * separately, and bindItem sets that label's color too.
 */
package ru.fenroria.news.lib.weather.presentation.ui.widget

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import java.util.Locale
import ru.fenroria.news.lib.weather.R
import unnamed.WeatherIconProvider
import unnamed.HourForecast
import unnamed.formatTemperature
import unnamed.WeatherIconUtils.getWeatherIcon

class WeatherDayTimeFullWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val normalColor: Int
    private val passedColor: Int
    /**
     * With SRC_ATOP the overlay color paints only over the icon's drawn pixels, so transparent
     * areas stay transparent.
     */
    private val overlayFilter: ColorFilter

    init {
        LayoutInflater.from(context).inflate(R.layout.view_weather_day_time, this, true)
        normalColor = ContextCompat.getColor(context, R.color.weather_regular)
        passedColor = ContextCompat.getColor(context, R.color.weather_passed)
        overlayFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.weather_passed_overlay), PorterDuff.Mode.SRC_ATOP)
    }

    fun bindItem(item: HourForecast, isPassed: Boolean) {
        val temperature = context.getString(R.string.temperature, item.temperature).formatTemperature()
        val icon = getWeatherIcon(item.icon, WeatherIconProvider())
        val humidity = context.getString(R.string.percent, item.humidity)
        val pressure = context.getString(R.string.pressure, item.pressure)
        val wind: String
        // A wind speed of 0 shows the calm text with no direction; otherwise the direction is
        // lowercased with Locale.ROOT.
        if (item.windSpeed == 0)
            wind = context.getString(R.string.calm)
        else
            wind = context.getString(R.string.wind_speed_dir,
                    item.windSpeed, item.windDir.lowercase(Locale.ROOT))
        findViewById<TextView>(R.id.temperature).setText(temperature)
        findViewById<ImageView>(R.id.image).setImageResource(icon)
        findViewById<TextView>(R.id.humidity).setText(humidity)
        findViewById<TextView>(R.id.pressure).setText(pressure)
        findViewById<TextView>(R.id.wind).setText(wind)
        // Every text gets a color on each bind, so a view bound again after being passed loses the
        // dimmed color.
        val color = if (isPassed) passedColor else normalColor
        findViewById<TextView>(R.id.timeOfDay).setTextColor(color)
        findViewById<TextView>(R.id.temperature).setTextColor(color)
        findViewById<TextView>(R.id.humidity).setTextColor(color)
        findViewById<TextView>(R.id.pressure).setTextColor(color)
        findViewById<TextView>(R.id.wind).setTextColor(color)
        // The filter stays on the ImageView between binds, so the not-passed branch must clear it
        // explicitly.
        if (isPassed)
            findViewById<ImageView>(R.id.image).colorFilter = overlayFilter
        else
            findViewById<ImageView>(R.id.image).clearColorFilter()
    }

    /**
     * Takes a string resource id, not text.
     */
    fun setTitle(@StringRes title: Int) {
        findViewById<TextView>(R.id.timeOfDay).setText(title)
    }
}
