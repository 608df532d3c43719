/*
 * Writes a ConfigModel's fields to SharedPreferences in one edit and reads each back from the
 * preferences on every getter access; the link patterns are stored as strings and compiled again
 * on each read.
 */
package unnamed

import android.content.SharedPreferences
import java.util.regex.Pattern

/**
 * Keeps the loaded config's values. Until a config is loaded the region is the app's own.
 */
class ConfigurationStorage(private val preferences: SharedPreferences, private val defaultRegionId: Int) {

    val apiUrl: String get() = preferences.getString(KEY_API_URL, "").orEmpty()

    val city: String get() = preferences.getString(KEY_CITY, "").orEmpty()

    val projectTitle: String get() = preferences.getString(KEY_PROJECT_TITLE, "").orEmpty()

    /**
     * Falls back to defaultRegionId until a config is saved.
     */
    val regionId: Int get() = preferences.getInt(KEY_REGION_ID, defaultRegionId)

    /**
     * Entries are saved as name, newline, pattern; limit 2 splits only at the first newline, so
     * any later newlines stay in the pattern.
     */
    val regexHolder: RegexHolder
        get() = RegexHolder(
            preferences.getStringSet(KEY_REGEX, emptySet()).orEmpty()
                .map { it.split('\n', limit = 2) }
                .associate { (name, pattern) -> name to Pattern.compile(pattern) }
        )

    /**
     * commit writes synchronously and returns whether it succeeded; all five values go in one
     * edit.
     */
    fun saveConfiguration(config: ConfigModel): Boolean = preferences.edit()
        .putString(KEY_API_URL, config.apiUrl)
        .putString(KEY_CITY, config.city)
        .putString(KEY_PROJECT_TITLE, config.projectTitle)
        .putInt(KEY_REGION_ID, config.regionId)
        .putStringSet(KEY_REGEX, config.regexHolder.regexMap.map { "${it.key}\n${it.value.pattern()}" }.toSet())
        .commit()

    companion object {
        /**
         * The web socket's settings read the region under this key too.
         */
        const val KEY_REGION_ID = "region_id_key"
        private const val KEY_API_URL = "config_api_url"
        private const val KEY_CITY = "config_city"
        private const val KEY_PROJECT_TITLE = "config_project_title"
        private const val KEY_REGEX = "config_regex"
    }
}
