package unnamed

import android.content.SharedPreferences

/**
 * One place for the app's settings and session values, read from the device storage.
 */
class PreferencesFacade(
    private val preferences: SharedPreferences,
    private val storage: PreferencesStorage
) {

    fun getPreferences(): SharedPreferences = preferences

    fun getStartTab(): ScreenKey = storage.getCurrentScreen()

    fun getTabMode(): Int = preferences.getInt(KEY_TAB_MODE, 0)

    fun setTestingState(enabled: Boolean) = storage.setInTestMode(enabled)

    companion object {
        const val KEY_TAB_MODE = "tab_mode"
    }
}
