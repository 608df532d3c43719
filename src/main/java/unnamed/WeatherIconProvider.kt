/*
 * Maps weather icon code strings to drawable resource ids, with one method per cloud-cover family
 * of codes. Each method matches exact code strings in a when block and folds many codes onto a few
 * drawables, so snow, sleet and mixed rain-snow share the snow drawable. Any unlisted code gets a
 * fallback. The lookups hold no state, so one instance can serve any number of calls.
 */
package unnamed

import androidx.annotation.DrawableRes
import ru.fenroria.news.lib.weather.R

class WeatherIconProvider() : IconSet {

    /**
     * Only the six listed sunshine codes get an icon: day codes give the sun drawable and night
     * codes give the night drawable, even when light snow or rain is present. Any other code
     * returns android.R.color.transparent.
     */
    @DrawableRes
    override fun getSunshineIcon(iconCode: String): Int {
        return when (iconCode) {
            "sunshine_none_day", "sunshine_light_snow_day", "sunshine_light_rain_day" -> R.drawable.ic_sunshine_dark
            "sunshine_none_night", "sunshine_light_snow_night", "sunshine_light_rain_night" -> R.drawable.ic_night_dark
            else -> android.R.color.transparent
        }
    }

    /**
     * Day, night and unmarked variants land on the same drawable, e.g. "cloudy_rain_night" and
     * "cloudy_heavy_rain" both give ic_cloudy_light_rain_dark. Any code with snow or sleet gives
     * the light-snow drawable. Unknown codes fall back to ic_cloudy_dark, the same as
     * "cloudy_none_day".
     */
    @DrawableRes
    override fun getCloudyIcon(iconCode: String): Int {
        return when (iconCode) {
            "cloudy_snow_day", "cloudy_light_snow_day" -> R.drawable.ic_cloudy_light_snow_dark
            "cloudy_rain_day", "cloudy_light_rain_day" -> R.drawable.ic_cloudy_light_rain_dark
            "cloudy_snow", "cloudy_light_snow" -> R.drawable.ic_cloudy_light_snow_dark
            "cloudy_rain", "cloudy_heavy_rain" -> R.drawable.ic_cloudy_light_rain_dark

            "cloudy_snow_night", "cloudy_light_snow_night" -> R.drawable.ic_cloudy_light_snow_dark
            "cloudy_rain_night", "cloudy_light_rain_night" -> R.drawable.ic_cloudy_light_rain_dark

            "cloudy_rain_with_snow" -> R.drawable.ic_cloudy_light_snow_dark
            "cloudy_snow_with_rain" -> R.drawable.ic_cloudy_light_snow_dark
            "cloudy_thunderstorm_day", "cloudy_thunderstorm_night" -> R.drawable.ic_cloudy_thunderstorm_dark
            "cloudy_none_day", "cloudy_none_night" -> R.drawable.ic_cloudy_dark
            "cloudy_sleet" -> R.drawable.ic_cloudy_light_snow_dark
            else -> R.drawable.ic_cloudy_dark

        }
    }

    /**
     * Rain codes give the rain drawable, while snow, sleet and both rain-snow mixes give the
     * light-snow drawable, e.g. "mostly_cloudy_rain_with_snow" gives
     * ic_mostly_cloudy_light_snow_dark. Thunderstorm day and night share one drawable, and dry or
     * unknown codes give ic_mostly_cloudy_dark.
     */
    @DrawableRes
    override fun getMostlyCloudyIcon(iconCode: String): Int {
        return when (iconCode) {
            "mostly_cloudy_rain_day", "mostly_cloudy_light_rain_day" -> R.drawable.ic_mostly_cloudy_rain_dark
            "mostly_cloudy_rain", "mostly_cloudy_light_rain" -> R.drawable.ic_mostly_cloudy_rain_dark
            "mostly_cloudy_heavy_rain" -> R.drawable.ic_mostly_cloudy_rain_dark
            "mostly_cloudy_rain_with_snow" -> R.drawable.ic_mostly_cloudy_light_snow_dark
            "mostly_cloudy_rain_night", "mostly_cloudy_light_rain_night" -> R.drawable.ic_mostly_cloudy_rain_dark

            "mostly_cloudy_light_snow_day", "mostly_cloudy_light_snow_night" -> R.drawable.ic_mostly_cloudy_light_snow_dark
            "mostly_cloudy_snow_day", "mostly_cloudy_snow_night" -> R.drawable.ic_mostly_cloudy_light_snow_dark
            "mostly_cloudy_light_snow", "mostly_cloudy_snow", "mostly_cloudy_sleet"-> R.drawable.ic_mostly_cloudy_light_snow_dark
            "mostly_cloudy_heavy_snow"-> R.drawable.ic_mostly_cloudy_light_snow_dark

            "mostly_cloudy_thunderstorm_night"-> R.drawable.ic_mostly_cloudy_thunderstorm_dark
            "mostly_cloudy_thunderstorm_day"-> R.drawable.ic_mostly_cloudy_thunderstorm_dark

            "mostly_cloudy_snow_with_rain" -> R.drawable.ic_mostly_cloudy_light_snow_dark
            "mostly_cloudy_none_day", "mostly_cloudy_none_night" -> R.drawable.ic_mostly_cloudy_dark
            "mostly_cloudy_rainless" -> R.drawable.ic_mostly_cloudy_dark
            else -> R.drawable.ic_mostly_cloudy_dark
        }
    }

    /**
     * Day and night stay apart here: each "_day" code maps to a day drawable and each "_night"
     * code to a night drawable, e.g. "partly_cloudy_sleet_night" gives
     * ic_partly_cloudy_light_snow_night_dark. Unknown codes fall back to a mostly-cloudy drawable,
     * not a partly-cloudy one.
     */
    @DrawableRes
    override fun getPartlyCloudyIcon(iconCode: String): Int {
        return when (iconCode) {
            "partly_cloudy_rain_day", "partly_cloudy_light_rain_day" -> R.drawable.ic_partly_cloudy_light_rain_day_dark
            "partly_cloudy_rain_night", "partly_cloudy_light_rain_night" -> R.drawable.ic_partly_cloudy_light_rain_night_dark
            "partly_cloudy_heavy_rain_day" -> R.drawable.ic_partly_cloudy_light_rain_day_dark
            "partly_cloudy_heavy_rain_night" -> R.drawable.ic_partly_cloudy_light_rain_night_dark

            "partly_cloudy_snow_day", "partly_cloudy_light_snow_day", "partly_cloudy_heavy_snow_day" -> R.drawable.ic_partly_cloudy_light_snow_day_dark
            "partly_cloudy_snow_night", "partly_cloudy_light_snow_night", "partly_cloudy_heavy_snow_night" -> R.drawable.ic_partly_cloudy_light_snow_night_dark

            "partly_cloudy_sleet_day" -> R.drawable.ic_partly_cloudy_light_snow_day_dark
            "partly_cloudy_sleet_night" -> R.drawable.ic_partly_cloudy_light_snow_night_dark
            "partly_cloudy_snow_with_rain_day" -> R.drawable.ic_partly_cloudy_light_snow_day_dark
            "partly_cloudy_snow_with_rain_night" -> R.drawable.ic_partly_cloudy_light_snow_night_dark
            "partly_cloudy_rain_with_snow_day" -> R.drawable.ic_partly_cloudy_light_snow_day_dark
            "partly_cloudy_rain_with_snow_night" -> R.drawable.ic_partly_cloudy_light_snow_night_dark
            "partly_cloudy_thunderstorm_day" -> R.drawable.ic_partly_cloudy_thunderstorm_day_dark
            "partly_cloudy_thunderstorm_night" -> R.drawable.ic_partly_cloudy_thunderstorm_night_dark
            "partly_cloudy_none_day", "partly_cloudy_none_night",
            "partly_cloudy_rainless_day", "partly_cloudy_rainless_night" -> {
                // The four dry codes share one branch, so the suffix picks the icon:
                // "partly_cloudy_rainless_night" does not end with "_day" and gets the night
                // drawable.
                if (iconCode.endsWith("_day")) {
                    R.drawable.ic_partly_cloudy_day_dark
                } else {
                    R.drawable.ic_partly_cloudy_night_dark
                }
            }
            else -> R.drawable.ic_mostly_cloudy_dark
        }
    }

    /**
     * Light-cloudy codes reuse the mostly-cloudy drawables regardless of day or night. Snow, sleet
     * and mixes give light snow, rain codes give rain, and dry or unknown codes give
     * ic_mostly_cloudy_dark.
     */
    @DrawableRes
    override fun getLightCloudyIcon(iconCode: String): Int {
        return when (iconCode) {
            "light_cloudy_light_snow", "light_cloudy_snow", "light_cloudy_heavy_snow" -> R.drawable.ic_mostly_cloudy_light_snow_dark
            "light_cloudy_snow_with_rain" -> R.drawable.ic_mostly_cloudy_light_snow_dark
            "light_cloudy_sleet"-> R.drawable.ic_mostly_cloudy_light_snow_dark
            "light_cloudy_rain_with_snow"-> R.drawable.ic_mostly_cloudy_light_snow_dark

            "light_cloudy_light_rain", "light_cloudy_rain", "light_cloudy_heavy_rain" -> R.drawable.ic_mostly_cloudy_rain_dark
            "light_cloudy", "light_cloudy_none_day", "light_cloudy_none_night",
            "light_cloudy_rainless" -> R.drawable.ic_mostly_cloudy_dark
            else -> R.drawable.ic_mostly_cloudy_dark
        }
    }
}
