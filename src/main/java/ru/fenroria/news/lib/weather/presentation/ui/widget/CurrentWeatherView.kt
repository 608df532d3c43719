/*
 * A row-shaped view that shows the current weather for one city from a City and a nullable
 * CurrentWeather. bind looks up every child view and then either fills the headline and detail
 * texts or hides them and shows an error text. The detail section opens and closes through the
 * expanded flag. Clicks on the container flip it unless an OnExpandClickListener consumes the
 * click. updateExpandedState shows each detail group only when bindDetails left its text
 * non-empty, so it must run after bindDetails.
 */
package ru.fenroria.news.lib.weather.presentation.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import java.text.DecimalFormat
import java.util.Locale
import ru.fenroria.news.lib.weather.R
import unnamed.City
import unnamed.CurrentWeather
import unnamed.WeatherIconProvider
import unnamed.WaterData
import unnamed.formatTemperature
import unnamed.formatTime
import unnamed.WeatherIconUtils.getArrowIcon
import unnamed.WeatherIconUtils.getWeatherIcon
import unnamed.WeatherIconUtils.getWindEastIcon

class CurrentWeatherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * True when the resource is_large_width is false. It is read once at construction, and
     * updateExpandedState uses it to decide whether the expander icon shows and whether the
     * container takes clicks.
     */
    private val isSmallWidth: Boolean

    init {
        LayoutInflater.from(context).inflate(R.layout.view_current_weather, this, true)
        val resources = context.getResources()
        this.isSmallWidth = !resources.getBoolean(R.bool.is_large_width)
    }

    /**
     * These child view references stay null until bind looks them up, and every later access goes
     * through a safe call, so a missing id silently skips that view.
     */
    private var container: ConstraintLayout? = null
    private var cityTitle: TextView? = null
    private var temperatureView: TextView? = null
    private var descriptionView: TextView? = null
    private var feelsLikeView: TextView? = null
    private var weatherIcon: ImageView? = null
    private var tempTrendIcon: ImageView? = null
    private var windTitle: TextView? = null
    private var windIcon: ImageView? = null
    private var pressureIcon: ImageView? = null
    private var pressureTitle: TextView? = null
    private var humidityIcon: ImageView? = null
    private var humidityTitle: TextView? = null
    private var expanderIcon: ImageView? = null
    private var expandableArea: Group? = null
    private var sunriseValue: TextView? = null
    private var dayLengthValue: TextView? = null
    private var precipitationValue: TextView? = null
    private var uvIndexValue: TextView? = null
    private var solarRadiationValue: TextView? = null
    private var radiationValue: TextView? = null
    private var waterTitle: TextView? = null
    private var waterValue: TextView? = null
    private var magneticValue: TextView? = null
    private var updateTimeValue: TextView? = null
    private var errorView: TextView? = null
    private var uvGroup: Group? = null
    private var radiationGroup: Group? = null
    private var radGroup: Group? = null
    private var precipitationGroup: Group? = null
    private var waterGroup: Group? = null
    /**
     * Holds the open or closed state of the detail section; bind overwrites it with the caller's
     * value and toggleExpanded flips it.
     */
    private var expanded = false
    /**
     * Keeps at most one fraction digit, e.g. 3.0 gives "3" and 1.26 gives "1.3".
     */
    private val decimalFormat = DecimalFormat("#.#")

    private var expandClickListener: OnExpandClickListener? = null

    /**
     * onClick receives the state before the toggle; returning true consumes the click and the view
     * stays as it is.
     */
    interface OnExpandClickListener {
        fun onClick(expanded: Boolean): Boolean
    }


    /**
     * Fills the expandable detail texts. A value of zero or below becomes an empty string, and
     * updateExpandedState later reads that emptiness to hide the matching group, e.g. uvIndex 0
     * gives "" and uvGroup becomes GONE.
     */
    private fun bindDetails(current: CurrentWeather) {
        sunriseValue?.text = context.getString(R.string.sunrise, current.sunrise, current.sunset)
        dayLengthValue?.text = current.lengthDayHuman
        precipitationValue?.text = if (current.precipitation > 0)
            context.getString(R.string.precipitation, decimalFormat.format(current.precipitation))
        else
            ""
        uvIndexValue?.text = if (current.uvIndex > 0) current.uvIndex.toString() else ""
        solarRadiationValue?.text = if (
                current.solarRadiation > 0
        )
            context.getString(R.string.radiation, current.solarRadiation)
        else
            ""
        radiationValue?.text = if (
                current.radiation > 0
        )
            context.getString(R.string.radiation_value, current.radiation)
        else
            ""

        // An empty water list blanks both columns, and the empty waterTitle later hides
        // waterGroup.
        if (!current.water.isEmpty()) {
            setWaterData(current.water)
        } else {
            waterTitle?.text = ""
            waterValue?.text = ""
        }
        magneticValue?.text = current.magneticStatus
        updateTimeValue?.text = context.getString(R.string.updated_at, formatTime(current.timeLog))
    }

    /**
     * Fills the always-visible headline: city, temperature, description, felt temperature, icons,
     * wind, pressure and humidity.
     */
    private fun bindCurrentValues(city: City, current: CurrentWeather) {
        cityTitle?.text = city.title
        val temperatureText = context.getString(R.string.temperature, current.temperature)
        temperatureView?.text = temperatureText.formatTemperature()
        descriptionView?.text = context.getString(R.string.description,
                current.cloud,
                current.precipValue)
        feelsLikeView?.text = context.getString(R.string.feel_temperature,
                context.getString(R.string.temperature, current.feelTemperature).formatTemperature())
        weatherIcon?.setImageResource(getWeatherIcon(
                current.iconKey, WeatherIconProvider()
        ))
        tempTrendIcon?.setImageResource(getArrowIcon(current.temperatureTrend))

        // A wind speed of 0 shows the calm text with a fixed icon. Otherwise the direction is
        // lowercased with Locale.ROOT, so the device locale's casing rules cannot change the text
        // or the key passed to getWindEastIcon.
        if (current.windSpeed == 0) {
            windTitle?.setText(R.string.calm)
            windIcon?.setImageResource(R.drawable.ic_wind_24dp)
        } else {
            windTitle?.text = context.getString(R.string.wind_speed_dir,
                    current.windSpeed, current.windDir.lowercase(Locale.ROOT))
            windIcon?.setImageBitmap(getWindEastIcon(
                    context, current.windDir.lowercase(Locale.ROOT)
            ))
        }
        pressureTitle?.text = context.getString(R.string.pressure, current.pressure)
        // A humidity of 0 is treated as missing and shows the no-data text instead of "0".
        humidityTitle?.text = if (
                current.humidity == 0
        )
            context.getString(R.string.no_data)
        else
            context.getString(R.string.percent, current.humidity)
    }

    /**
     * Shows or hides the main values together and the error text opposite to them. With no data it
     * also hides all five detail groups. With data it leaves those groups alone and sets
     * expandableArea VISIBLE, which bind's following call to updateExpandedState corrects to match
     * expanded. The city title is never hidden here.
     */
    private fun applyDataVisibility(hasData: Boolean) {
        val visible = if (hasData) {
            errorView?.visibility = View.GONE
            View.VISIBLE
        } else {
            errorView?.visibility = View.VISIBLE
            uvGroup?.visibility = View.GONE
            radiationGroup?.visibility = View.GONE
            radGroup?.visibility = View.GONE
            precipitationGroup?.visibility = View.GONE
            waterGroup?.visibility = View.GONE
            View.GONE
        }
        weatherIcon?.visibility = visible
        temperatureView?.visibility = visible
        tempTrendIcon?.visibility = visible
        descriptionView?.visibility = visible
        feelsLikeView?.visibility = visible
        windIcon?.visibility = visible
        windTitle?.visibility = visible
        humidityIcon?.visibility = visible
        humidityTitle?.visibility = visible
        pressureTitle?.visibility = visible
        pressureIcon?.visibility = visible
        expanderIcon?.visibility = visible
        expandableArea?.visibility = visible
    }

    /**
     * Asks the listener first, passing the current state. The view toggles and redraws only when
     * there is no listener or the listener returns false.
     */
    private fun toggleExpanded() {
        if (expandClickListener == null || !expandClickListener!!.onClick(expanded)) {
            expanded = !expanded
            updateExpandedState()
        } //else ignore click event
    }

    /**
     * When open, each group becomes VISIBLE unless its text view's text is empty. A null text view
     * makes the comparison false, so that group is shown. When closed, the area and all groups are
     * hidden. The width check runs on both paths.
     */
    private fun updateExpandedState() {
        if (expanded) {
            expandableArea?.visibility = View.VISIBLE
            expanderIcon?.setImageResource(R.drawable.ic_expand_less_black_36dp)
            if (precipitationValue?.text?.isEmpty() == true) {
                precipitationGroup?.visibility = View.GONE
            } else {
                precipitationGroup?.visibility = View.VISIBLE
            }
            if (uvIndexValue?.text?.isEmpty() == true) {
                uvGroup?.visibility = View.GONE
            } else {
                uvGroup?.visibility = View.VISIBLE
            }
            if (solarRadiationValue?.text?.isEmpty() == true) {
                radiationGroup?.visibility = View.GONE
            } else {
                radiationGroup?.visibility = View.VISIBLE
            }
            if (radiationValue?.text?.isEmpty() == true) {
                radGroup?.visibility = View.GONE
            } else {
                radGroup?.visibility = View.VISIBLE
            }
            if (waterTitle?.text?.isEmpty() == true) {
                waterGroup?.visibility = View.GONE
            } else {
                waterGroup?.visibility = View.VISIBLE
            }
        } else {
            expandableArea?.visibility = View.GONE
            uvGroup?.visibility = View.GONE
            radiationGroup?.visibility = View.GONE
            radGroup?.visibility = View.GONE
            precipitationGroup?.visibility = View.GONE
            waterGroup?.visibility = View.GONE
            expanderIcon?.setImageResource(R.drawable.ic_expand_more_black_36dp)
        }
        // On wide layouts the expander is hidden and the container does not take clicks, so the
        // expanded state can only come from bind.
        if (isSmallWidth) {
            expanderIcon?.visibility = View.VISIBLE
            container?.isClickable = true
        } else {
            expanderIcon?.visibility = View.GONE
            container?.isClickable = false
        }
    }

    /**
     * Builds two parallel columns whose lines match up, titles in waterTitle and values in
     * waterValue. For one item "River" with temperature 5 and level 0, the names become
     * "River\n<temp title>\n\n" and the values "\n<temp>\n\n", so the value column leaves a blank
     * line opposite the item title.
     */
    private fun setWaterData(list: List<WaterData>) {
        val stbName = StringBuilder()
        val stbValue = StringBuilder()
        for (info in list) {
            stbName.append(info.title)
            if (info.temperature > 0) {
                stbName.append("\n").append(context.getString(R.string.water_temperature_title))
                stbValue.append("\n").append(context.getString(R.string.temperature, info.temperature))
            }
            if (info.level > 0) {
                stbName.append("\n").append(context.getString(R.string.water_level_title))
                stbValue.append("\n").append(context.getString(R.string.water_level, info.level))
            }

            // Wave height is added only when max is positive and above min, so 1.0 to 1.0 or 0 to
            // 0 is skipped.
            if (info.waveHeightMax > 0 && info.waveHeightMax > info.waveHeightMin) { //Don't show if both values = 0
                stbName.append("\n").append(context.getString(R.string.wave_height_title))
                stbValue.append("\n").append(context.getString(R.string.wave_height,
                        decimalFormat.format(info.waveHeightMin), decimalFormat.format(info.waveHeightMax)))
            }

            //empty line
            stbName.append("\n").append("\n")
            stbValue.append("\n").append("\n")
        }
        // Drops the two trailing newlines added after the last item. An empty list would make the
        // end index -2 and substring would throw; bindDetails calls this only for a non-empty
        // list.
        waterTitle?.text = stbName.toString().substring(0, stbName.length - 2)
        waterValue?.text = stbValue.toString().substring(0, stbValue.length - 2)
    }

    /**
     * The entry point, which may be called repeatedly. It repeats every findViewById on each call,
     * then binds either the data path or the no-data path.
     */
    fun bind(city: City, current: CurrentWeather?, expanded: Boolean) {
        this.expanded = expanded

        container = findViewById(R.id.currentWeatherContainer)
        cityTitle = findViewById(R.id.cityTitle)
        temperatureView = findViewById(R.id.temperature)
        descriptionView = findViewById(R.id.description)
        feelsLikeView = findViewById(R.id.feelsLike)
        weatherIcon = findViewById(R.id.weatherIconWeb)
        tempTrendIcon = findViewById(R.id.tempTrend)
        windTitle = findViewById(R.id.windTitle)
        windIcon = findViewById(R.id.windIcon)
        pressureTitle = findViewById(R.id.pressureTitle)
        humidityTitle = findViewById(R.id.humidityTitle)
        sunriseValue = findViewById(R.id.sunriseValue)
        dayLengthValue = findViewById(R.id.dayLengthValue)
        precipitationValue = findViewById(R.id.precipitationValue)
        uvIndexValue = findViewById(R.id.uvIndexValue)
        solarRadiationValue = findViewById(R.id.solarRadiationValue)
        radiationValue = findViewById(R.id.radiationValue)
        waterTitle = findViewById(R.id.waterTitle)
        waterValue = findViewById(R.id.waterValue)
        magneticValue = findViewById(R.id.magnetic)
        updateTimeValue = findViewById(R.id.updateTime)
        errorView = findViewById(R.id.errorTextView)
        uvGroup = findViewById(R.id.uvGroup)
        radiationGroup = findViewById(R.id.radiationGroup)
        radGroup = findViewById(R.id.radGroup)
        humidityIcon = findViewById(R.id.humidityIcon)
        precipitationGroup = findViewById(R.id.precipitationGroup)
        waterGroup = findViewById(R.id.waterGroup)
        pressureIcon = findViewById(R.id.pressureIcon)
        expanderIcon = findViewById(R.id.expander)
        expandableArea = findViewById(R.id.expandableArea)

        if (current != null) {
            applyDataVisibility(true)
            bindCurrentValues(city, current)
            bindDetails(current)
            // The click first clears clickability and then toggles; updateExpandedState, when it
            // runs, sets clickability again from isSmallWidth.
            container?.setOnClickListener {
                container?.isClickable = false
                toggleExpanded()
            }
            // Must follow bindDetails, because it reads the detail texts to choose group
            // visibility.
            updateExpandedState()
        } else { //No current weather data
            // Without data only the city title is set; the error text shows, and the expander and
            // detail groups are hidden by applyDataVisibility.
            cityTitle?.text = city.title
            applyDataVisibility(false)
            container?.isClickable = false
        }
    }

    /**
     * Passing null restores the default behaviour where every click toggles.
     */
    fun setOnExpandClickListener(listener: OnExpandClickListener?) {
        this.expandClickListener = listener
    }
}
