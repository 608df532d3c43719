package unnamed

/**
 * The settings of one weather widget: its type, city, look and refresh interval. Stored per widget id
 * (WidgetStoredObject); the renderers read it under the names they use, listed below the fields.
 */
class WidgetConfig(
    val type: WeatherWidgetType,
    /** The city's title, shown in the widget's title. */
    val city: String = "",
    /** The city's alias: the key its weather is fetched and stored under. */
    val cityAlias: String = "",
    /** Flat one-colour icons instead of the coloured set. */
    val isMonochromatic: Boolean = false,
    /** Light background with dark text and icons. */
    val isLight: Boolean = false,
    val isUpdateTimeVisible: Boolean = true,
    /** Transparency of the background, 0 (opaque) .. 255 (invisible). */
    val opacity: Int = 0,
    val isWeekForecast: Boolean = false,
    /** Refresh interval in seconds. */
    val refreshRate: Int = DEFAULT_REFRESH_RATE
) {
    val isLightTheme: Boolean get() = isLight
    /** Dark text and icons, which go with the light background. */
    val isDarkTheme: Boolean get() = isLight
    val isFlatIcons: Boolean get() = isMonochromatic
    val isTinted: Boolean get() = isMonochromatic
    val transparency: Int get() = opacity
    val backgroundAlpha: Int get() = opacity
    val isTimeShown: Boolean get() = isUpdateTimeVisible
    val cityName: String get() = cityAlias
    val updateInterval: Long get() = refreshRate.toLong()

    class Builder(private val type: WeatherWidgetType) {
        private var city = ""
        private var cityAlias = ""
        private var isMonochromatic = false
        private var isLight = false
        private var isUpdateTimeVisible = true
        private var opacity = 0
        private var isWeekForecast = false
        private var refreshRate = DEFAULT_REFRESH_RATE

        fun from(config: WidgetConfig) = apply {
            city = config.city
            cityAlias = config.cityAlias
            isMonochromatic = config.isMonochromatic
            isLight = config.isLight
            isUpdateTimeVisible = config.isUpdateTimeVisible
            opacity = config.opacity
            isWeekForecast = config.isWeekForecast
            refreshRate = config.refreshRate
        }

        fun setCity(city: String) = apply { this.city = city }

        fun setCityName(alias: String) = apply { this.cityAlias = alias }

        fun setMonochromatic(value: Boolean) = apply { isMonochromatic = value }

        fun setLight(value: Boolean) = apply { isLight = value }

        fun setUpdateTimeVisible(value: Boolean) = apply { isUpdateTimeVisible = value }

        fun setOpacity(value: Int) = apply { opacity = value.coerceIn(0, 255) }

        fun setRefreshRate(seconds: Int) = apply { refreshRate = seconds }

        fun build() = WidgetConfig(type, city, cityAlias, isMonochromatic, isLight, isUpdateTimeVisible, opacity,
            isWeekForecast, refreshRate)
    }

    companion object {
        /** One hour, the second entry of R.array.refresh_value. */
        const val DEFAULT_REFRESH_RATE = 3600
    }
}
