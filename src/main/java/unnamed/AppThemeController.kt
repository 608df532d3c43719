/*
 * Keeps the chosen theme in the preferences and applies it as AppCompat's default night mode;
 * setTheme saves, then applies.
 */
package unnamed

import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate

/**
 * The chosen theme, kept in the preferences and applied as AppCompat's night mode.
 */
class AppThemeController(private val preferences: SharedPreferences) {

    /**
     * A missing or unknown stored name gives DEFAULT, which follows the system.
     */
    fun current(): AppTheme =
        AppTheme.values().firstOrNull { it.name == preferences.getString(KEY_APP_THEME, null) } ?: AppTheme.DEFAULT

    fun setTheme(theme: AppTheme) {
        // Saved first because apply() reads the theme back from the preferences.
        preferences.edit().putString(KEY_APP_THEME, theme.name).apply()
        apply()
    }

    fun apply() = AppCompatDelegate.setDefaultNightMode(
        when (current()) {
            AppTheme.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            AppTheme.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            AppTheme.DEFAULT -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    )

    companion object {
        const val KEY_APP_THEME = "app_theme"
    }
}
