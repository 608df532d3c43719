/*
 * Binds one day's forecast into a list row that shows either a compact preview or a detailed
 * four-period view. The constructor looks up the views and fills two index arrays, so each hourly
 * forecast reaches a widget through the slot hour / 6 % 4. bind must run before the row is
 * clicked, because it stores the position and state saver that a click uses, sets the header texts
 * and picks the preview or the details from the saved state. A click only saves the flipped state,
 * and the views change on the next bind.
 */
package ru.fenroria.news.lib.weather.presentation.ui.adapter.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Locale
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.ui.widget.WeatherDayTimeFullWidget
import ru.fenroria.news.lib.weather.presentation.ui.widget.WeatherDayTimePreviewWidget
import unnamed.AstroDayInfo
import unnamed.ExpandedStateSaver
import unnamed.HourForecast
import unnamed.WeatherIconUtils
import unnamed.ScreenUtils
import unnamed.ViewUtils

class ForecastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val detailsDayOfWeek: TextView
    private val detailsDate: TextView
    private val previewNight: WeatherDayTimePreviewWidget
    private val previewDay: WeatherDayTimePreviewWidget
    private val night: WeatherDayTimeFullWidget
    private val morning: WeatherDayTimeFullWidget
    private val day: WeatherDayTimeFullWidget
    private val evening: WeatherDayTimeFullWidget
    private val sunriseSet: TextView?
    private val moon: ImageView
    private val expanderButton: ImageView
    private val detailsGroup: Group
    private val previewGroup: Group
    /**
     * Stays null until bind, so an earlier click calls nothing and changes no state.
     */
    var expandedStateSaver: ExpandedStateSaver? = null

    /**
     * Widgets indexed by time of day: night, morning, day, evening
     */
    private val dayTime = arrayOfNulls<WeatherDayTimeFullWidget>(4)
    /**
     * Only slots 0 and 2 are filled, so morning and evening hours are skipped in the preview.
     */
    private val previewDayTime = arrayOfNulls<WeatherDayTimePreviewWidget>(4)

    init {
        detailsDayOfWeek = itemView.findViewById(R.id.detailsDayOfWeek)
        detailsDate = itemView.findViewById(R.id.detailsDate)
        previewNight = itemView.findViewById(R.id.previewNight)
        previewDay = itemView.findViewById(R.id.previewDay)
        night = itemView.findViewById(R.id.night)
        morning = itemView.findViewById(R.id.morning)
        day = itemView.findViewById(R.id.day)
        evening = itemView.findViewById(R.id.evening)
        sunriseSet = itemView.findViewById(R.id.sunriseSet)
        moon = itemView.findViewById(R.id.moon)
        expanderButton = itemView.findViewById(R.id.expander)
        detailsGroup = itemView.findViewById(R.id.detailsGroup)
        previewGroup = itemView.findViewById(R.id.previewGroup)

        // These calls run after the lookups because they copy the found views into the slot
        // arrays.
        initDetailsGroup()
        initPreviewGroup()
        itemView.setOnClickListener { onItemClick() }
    }

    /**
     * Key into the state saver; bind sets it before any state is read.
     */
    private var itemPosition: Int = 0

    private fun calculateWeekend(dayOfWeek: String): Boolean {

        // Matches the short and full Russian names of Saturday and Sunday, so any other text,
        // including other languages, gives false.
        return dayOfWeek.contains("Сб") || dayOfWeek.contains("Вс") || dayOfWeek.contains("Суббота") || dayOfWeek.contains("Воскресенье")
    }

    private fun getDayTimeIndex(hour: HourForecast): Int {
        // Hours 0–5 give 0, 6–11 give 1, 12–17 give 2 and 18–23 give 3; for example, hour 14 gives
        // 14 / 6 = 2, the day slot.
        return hour.hour / 6 % 4
    }

    /**
     * Night text uses the regular color and every other slot uses the selected color.
     */
    private fun getPreviewTextColor(index: Int): Int = when (index) {
        0 -> R.color.weather_regular
        else -> R.color.selected_text_color
    }

    private fun getWeekdayColor(context: Context, weekend: Boolean): Int {
        val color = when {
            weekend -> R.color.weather_weekend
            else -> R.color.text_color
        }
        return ContextCompat.getColor(context, color)
    }

    private fun initDayTimePreviewWidgets(forecast: AstroDayInfo) {
        for (forecastHour in forecast.hours) {
            val index = getDayTimeIndex(forecastHour)
            // Slots 1 and 3 are null here, so those hours are skipped; when several hours share a
            // slot, the last one bound wins.
            val widget = previewDayTime[index]
            widget?.bindItem(forecastHour, getPreviewTextColor(index))
        }
    }

    private fun initDayTimeWidgets(
        forecast: AstroDayInfo,
        nowDate: Calendar, itemDate: Calendar
    ) {
        val sameDay = nowDate.get(Calendar.DAY_OF_YEAR) == itemDate.get(Calendar.DAY_OF_YEAR)
        // An item from an earlier year counts as past, and one from a later year as not past,
        // whatever its day of year.
        val past = nowDate.get(Calendar.DAY_OF_YEAR) > itemDate.get(Calendar.DAY_OF_YEAR) &&
            nowDate.get(Calendar.YEAR) == itemDate.get(Calendar.YEAR) ||
            nowDate.get(Calendar.YEAR) > itemDate.get(Calendar.YEAR)
        for (forecastHour in forecast.hours) {
            val index = getDayTimeIndex(forecastHour)
            // && binds before ||. At 13:00 on the same day, hour 6 is finished (6 + 6 = 12 ≤ 13)
            // and hour 12 is not (18 > 13); every period of a past day is finished.
            val finished = sameDay && forecastHour.hour + 6 <= nowDate.get(Calendar.HOUR_OF_DAY) || past
            dayTime[index]?.bindItem(forecastHour, finished)
        }
    }

    private fun initDetailsGroup() {
        // The row starts collapsed, and initPreviewGroup then shows the preview.
        detailsGroup.visibility = View.GONE

        dayTime[0] = night
        dayTime[1] = morning
        dayTime[2] = day
        dayTime[3] = evening

        night?.setTitle(R.string.night)
        morning?.setTitle(R.string.morning)
        day?.setTitle(R.string.day)
        evening?.setTitle(R.string.evening)
    }

    private fun initPreviewGroup() {
        previewDayTime[0] = previewNight
        previewDayTime[2] = previewDay
        previewDayTime[3] = null
        previewDayTime[1] = null
        previewGroup.visibility = View.VISIBLE
    }

    private fun onItemClick() {
        // A position with no saved state counts as collapsed, so the first click saves expanded.
        val newState = !(expandedStateSaver?.getExpandedState(itemPosition) ?: false)
        expandedStateSaver?.saveExpandedState(newState, itemPosition)
    }

    fun bind(forecast: AstroDayInfo, itemPosition: Int, stateSaver: ExpandedStateSaver) {
        this.expandedStateSaver = stateSaver
        this.itemPosition = itemPosition
        val context = itemView.context
        // The tablet flag from resources picks the weekday format.
        var dayOfWeek = ScreenUtils.formatDayOfWeek(forecast.date, itemView.resources.getBoolean(R.bool.is_tablet))
        // Capitalizing first lets a lowercase "сб" match the "Сб" check below.
        dayOfWeek = dayOfWeek.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

        val isWeekend = calculateWeekend(dayOfWeek)

        val nowDate = Calendar.getInstance()
        val itemDate = Calendar.getInstance()
        itemDate.timeInMillis = forecast.date
        var d: String = dayOfWeek
        // "Today" or "tomorrow" replaces the weekday text, but the color still comes from the
        // weekday computed above.
        renameDayOfTheWeek(itemDate, nowDate, context)?.let {
            d = it
        }
        val color: Int = getWeekdayColor(context, isWeekend)

        detailsDayOfWeek.text = d
        detailsDayOfWeek.setTextColor(color)

        // Compact devices get the short date, and the others get the pattern from ScreenUtils.
        val dateText = if (ViewUtils.isCompactDate(itemView.context)) {
            ScreenUtils.formatCompactDate(forecast.date)
        } else {
            ScreenUtils.formatDate(forecast.date, ScreenUtils.getDatePattern())
        }
        detailsDate.text = dateText
        // Fills the sunrise_sunset string with the sunrise first and then the sunset.
        sunriseSet!!.text = context.getString(R.string.sunrise_sunset, forecast.sunrise, forecast.sunset)
        // The moon icon depends on both the illumination and the phase.
        moon.setImageResource(WeatherIconUtils.getMoonIcon(forecast.moonIlluminated, forecast.moonPhase))

        // Runs last, after itemPosition and the saver are set, because it reads the expanded state
        // with them.
        updateExpandableViews(forecast, nowDate, itemDate)

    }

    /**
     * A difference of 0 shows "today" and 1 shows "tomorrow", also across the new year. Null keeps
     * the formatted weekday name.
     */
    private fun renameDayOfTheWeek(itemDate: Calendar, nowDate: Calendar, context: Context) = when (itemDate[Calendar.DAY_OF_YEAR] - nowDate[Calendar.DAY_OF_YEAR] +
            (itemDate[Calendar.YEAR] - nowDate[Calendar.YEAR]) * nowDate.getActualMaximum(Calendar.DAY_OF_YEAR)) {
        // On 31 December of a 365-day year (day 365), an item dated 1 January gives 1 − 365 + 1 ×
        // 365 = 1, which shows tomorrow.
        0 -> context.getString(R.string.today)
        1 -> context.getString(R.string.tomorrow)
        else -> null
    }

    private fun updateExpandableViews(forecast: AstroDayInfo, nowDate: Calendar, itemDate: Calendar) {
        val isExpanded = expandedStateSaver?.getExpandedState(itemPosition) ?: false
        if (isExpanded) {
            // Only the widgets of the group being shown are rebound.
            initDayTimeWidgets(forecast, nowDate, itemDate)
            previewGroup.visibility = View.GONE
            detailsGroup.visibility = View.VISIBLE
            expanderButton?.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
        } else {
            initDayTimePreviewWidgets(forecast)
            // The down arrow marks a collapsed row, and the up arrow above marks an expanded one.
            expanderButton?.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
            detailsGroup.visibility = View.GONE
            previewGroup.visibility = View.VISIBLE
        }
    }

}
