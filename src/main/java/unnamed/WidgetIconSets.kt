/*
 * Alternate widget icon sets that keep WeatherIconProvider's choice of icon for each weather code
 * and only swap its drawable for another art. MappedIconSet asks its provider for each of the five
 * icon groups, then looks the returned drawable up in its map. LightIconSet and FlatIconSet differ
 * only in that map. Every listed key is a dark-named drawable, so anything else the provider
 * returns passes through unchanged.
 */
package unnamed

import ru.fenroria.news.lib.weather.R

/**
 * The widgets' other icon styles: the same icon for each key as WeatherIconProvider (the coloured icons for a
 * light background) picks, drawn in another art. A key with no icon stays without one.
 */
abstract class MappedIconSet(private val art: Map<Int, Int>) : IconSet {
    /**
     * Each set builds its own WeatherIconProvider, which alone decides the icon. An icon added
     * there needs a matching entry in both maps below to appear in the other art.
     */
    private val keys = WeatherIconProvider()

    /**
     * A drawable missing from art is returned as is, so a missing entry shows the provider's icon
     * rather than failing. For example, ic_sunshine_dark becomes ic_sunshine_light in
     * LightIconSet.
     */
    private fun map(drawable: Int) = art[drawable] ?: drawable

    /**
     * The iconCode reaches the provider untouched; the set only maps the drawable id it gets back.
     */
    override fun getSunshineIcon(iconCode: String) = map(keys.getSunshineIcon(iconCode))

    /**
     * Cloudy codes resolve through the provider's cloudy group. With FlatIconSet, ic_cloudy_dark
     * becomes ic_cloudy_flat, and with LightIconSet it becomes ic_cloudy_light.
     */
    override fun getCloudyIcon(iconCode: String) = map(keys.getCloudyIcon(iconCode))

    override fun getMostlyCloudyIcon(iconCode: String) = map(keys.getMostlyCloudyIcon(iconCode))

    /**
     * Day and night variants stay apart: ic_partly_cloudy_night_dark maps to the night icon of the
     * light or flat art, never to a day icon.
     */
    override fun getPartlyCloudyIcon(iconCode: String) = map(keys.getPartlyCloudyIcon(iconCode))

    override fun getLightCloudyIcon(iconCode: String) = map(keys.getLightCloudyIcon(iconCode))
}

/** Light coloured icons, for the dark background. */
class LightIconSet : MappedIconSet(mapOf(
        R.drawable.ic_cloudy_dark to R.drawable.ic_cloudy_light,
        R.drawable.ic_cloudy_light_rain_dark to R.drawable.ic_cloudy_light_rain_light,
        R.drawable.ic_cloudy_light_snow_dark to R.drawable.ic_cloudy_light_snow_light,
        R.drawable.ic_cloudy_thunderstorm_dark to R.drawable.ic_cloudy_thunderstorm_light,
        R.drawable.ic_mostly_cloudy_dark to R.drawable.ic_mostly_cloudy_light,
        R.drawable.ic_mostly_cloudy_light_snow_dark to R.drawable.ic_mostly_cloudy_light_snow_light,
        R.drawable.ic_mostly_cloudy_rain_dark to R.drawable.ic_mostly_cloudy_rain_light,
        R.drawable.ic_mostly_cloudy_thunderstorm_dark to R.drawable.ic_mostly_cloudy_thunderstorm_light,
        R.drawable.ic_night_dark to R.drawable.ic_night_light,
        R.drawable.ic_partly_cloudy_day_dark to R.drawable.ic_partly_cloudy_day_light,
        R.drawable.ic_partly_cloudy_light_rain_day_dark to R.drawable.ic_partly_cloudy_light_rain_day_light,
        R.drawable.ic_partly_cloudy_light_rain_night_dark to R.drawable.ic_partly_cloudy_light_rain_night_light,
        R.drawable.ic_partly_cloudy_light_snow_day_dark to R.drawable.ic_partly_cloudy_light_snow_day_light,
        R.drawable.ic_partly_cloudy_light_snow_night_dark to R.drawable.ic_partly_cloudy_light_snow_night_light,
        R.drawable.ic_partly_cloudy_night_dark to R.drawable.ic_partly_cloudy_night_light,
        R.drawable.ic_partly_cloudy_thunderstorm_day_dark to R.drawable.ic_partly_cloudy_thunderstorm_day_light,
        R.drawable.ic_partly_cloudy_thunderstorm_night_dark to R.drawable.ic_partly_cloudy_thunderstorm_night_light,
        R.drawable.ic_sunshine_dark to R.drawable.ic_sunshine_light
))

/** One-colour (white) icons; the widgets tint them dark on the light background. */
class FlatIconSet : MappedIconSet(mapOf(
        R.drawable.ic_cloudy_dark to R.drawable.ic_cloudy_flat,
        R.drawable.ic_cloudy_light_rain_dark to R.drawable.ic_cloudy_light_rain_flat,
        R.drawable.ic_cloudy_light_snow_dark to R.drawable.ic_cloudy_light_snow_flat,
        R.drawable.ic_cloudy_thunderstorm_dark to R.drawable.ic_cloudy_thunderstorm_flat,
        R.drawable.ic_mostly_cloudy_dark to R.drawable.ic_mostly_cloudy_flat,
        R.drawable.ic_mostly_cloudy_light_snow_dark to R.drawable.ic_mostly_cloudy_light_snow_flat,
        R.drawable.ic_mostly_cloudy_rain_dark to R.drawable.ic_mostly_cloudy_rain_flat,
        R.drawable.ic_mostly_cloudy_thunderstorm_dark to R.drawable.ic_mostly_cloudy_thunderstorm_flat,
        R.drawable.ic_night_dark to R.drawable.ic_night_flat,
        R.drawable.ic_partly_cloudy_day_dark to R.drawable.ic_partly_cloudy_day_flat,
        R.drawable.ic_partly_cloudy_light_rain_day_dark to R.drawable.ic_partly_cloudy_light_rain_day_flat,
        R.drawable.ic_partly_cloudy_light_rain_night_dark to R.drawable.ic_partly_cloudy_light_rain_night_flat,
        R.drawable.ic_partly_cloudy_light_snow_day_dark to R.drawable.ic_partly_cloudy_light_snow_day_flat,
        R.drawable.ic_partly_cloudy_light_snow_night_dark to R.drawable.ic_partly_cloudy_light_snow_night_flat,
        R.drawable.ic_partly_cloudy_night_dark to R.drawable.ic_partly_cloudy_night_flat,
        R.drawable.ic_partly_cloudy_thunderstorm_day_dark to R.drawable.ic_partly_cloudy_thunderstorm_day_flat,
        R.drawable.ic_partly_cloudy_thunderstorm_night_dark to R.drawable.ic_partly_cloudy_thunderstorm_night_flat,
        R.drawable.ic_sunshine_dark to R.drawable.ic_sunshine_flat
))
