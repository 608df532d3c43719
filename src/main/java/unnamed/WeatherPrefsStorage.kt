package unnamed

import android.content.SharedPreferences

/**
 * The weather part's preferences: the alias of the chosen city, empty until one is chosen.
 */
class WeatherPrefsStorage(private val preferences: SharedPreferences) : PrefsStorage {

    override fun getName(): String = preferences.getString(KEY_CHOSEN_CITY, "").orEmpty()

    override fun saveAlias(alias: String) {
        preferences.edit().putString(KEY_CHOSEN_CITY, alias).apply()
    }

    companion object {
        const val KEY_CHOSEN_CITY = "weather_chosen_city"
    }
}
