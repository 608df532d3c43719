/*
 * Renders one city row in a list that can switch into an edit mode with drag and delete controls.
 * bind picks one of three visual states: edit mode whenever editMode is set, otherwise the weather
 * view when data is present, or a progress bar while it is null. Each state sets the visibility of
 * every view it touches, so a recycled holder drops whatever the previous bind showed. User
 * actions go back through the DragAndDropListener passed to bind.
 */
package ru.fenroria.news.lib.weather.presentation.ui.adapter.holders

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.weather.R
import unnamed.CityItem
import unnamed.CurrentWeather
import ru.fenroria.news.lib.weather.presentation.ui.adapter.DragAndDropAdapter.DragAndDropListener
import unnamed.WeatherIconProvider
import unnamed.TemperatureFormatter
import unnamed.WeatherIconUtils

class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val temperature: TextView
    private val image: ImageView
    private val progressBar: ProgressBar

    private val cityTitle: TextView
    private val editIcon: ImageView
    private val deleteIcon: ImageView


    @SuppressLint("ClickableViewAccessibility")
    private fun initButtons(itemInteractionListener: DragAndDropListener, weatherData: CityItem) {
        deleteIcon.setOnClickListener {
            itemInteractionListener.onDelete(weatherData, bindingAdapterPosition)
            // Disabled after the first tap so repeated taps cannot report the same deletion twice;
            // initEditModeState turns it back on for the next bind.
            deleteIcon.isClickable = false
        }
        editIcon.setOnTouchListener { _: View?, event: MotionEvent ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) itemInteractionListener.onStartDrag(
                this
            )
            // Returning false leaves the touch event unconsumed, so the icon's other touch
            // handling still runs after the drag starts.
            false
        }
    }
    private fun initEditModeState(
        weatherData: CityItem,
        itemInteractionListener: DragAndDropListener
    ) {
        progressBar.visibility = GONE
        editIcon.visibility = VISIBLE
        temperature.visibility = GONE
        image.visibility = GONE

        // Only cities the user added can be deleted; built-in ones get the drag handle alone.
        if (weatherData.city.isAddedByUser) {
            deleteIcon.visibility = VISIBLE
            deleteIcon.isClickable = true
        } else {
            deleteIcon.visibility = GONE
        }

        initButtons(itemInteractionListener, weatherData)
    }

    /**
     * Shows the progress bar and hides the weather and edit-mode views a previous bind may have
     * left visible on this recycled holder.
     */
    private fun initLoadingState() {
        progressBar.visibility = VISIBLE
        temperature.visibility = GONE
        image.visibility = GONE
        editIcon.visibility = GONE
        deleteIcon.visibility = GONE
    }

    private fun initRegularState(weather: CurrentWeather) {
        val t: String =
            itemView.context.getString(R.string.temperature, weather.temperature)

        // The localized string, already filled with the temperature, is passed through
        // TemperatureFormatter before display.
        val temp = TemperatureFormatter.format(t)

        val icon = WeatherIconUtils.getWeatherIcon(weather.iconKey, WeatherIconProvider())

        temperature.text = temp
        image.setImageResource(icon)

        temperature.visibility = VISIBLE
        image.visibility = VISIBLE

        editIcon.visibility = GONE
        deleteIcon.visibility = GONE
        progressBar.visibility = GONE
    }

    fun bind(weatherData: CityItem, editMode: Boolean, itemInteractionListener: DragAndDropListener) {
        // The click listener is replaced on each bind; in edit mode, taps on the row do nothing,
        // leaving drag and delete to the icons.
        itemView.setOnClickListener {
            if (!editMode) itemInteractionListener.onItemClick(weatherData)
        }

        cityTitle.text = weatherData.city.title

        val weather = weatherData.weather

        // Edit mode takes precedence whatever the weather; for example, weather present with
        // editMode true ends in the edit branch.
        if (weather != null && !editMode) {
            initRegularState(weather)
        } else if (weather == null && !editMode) {
            initLoadingState()
        } else if (editMode) {
            initEditModeState(weatherData, itemInteractionListener)
        }
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    init {
        temperature = itemView.findViewById(R.id.temperature)
        image = itemView.findViewById(R.id.image)
        cityTitle = itemView.findViewById(R.id.cityTitle)
        editIcon = itemView.findViewById(R.id.editIcon)
        deleteIcon = itemView.findViewById(R.id.deleteIcon)
        progressBar = itemView.findViewById(R.id.progressBar)
    }
}
