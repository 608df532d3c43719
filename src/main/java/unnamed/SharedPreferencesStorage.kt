/*
 * Persists the app's settings as key-value pairs in one SharedPreferences instance, where each
 * getter reads a fixed key with a fallback default and each save writes that key back. Most saves
 * use apply, which writes asynchronously, while font size, comment sort and current screen use
 * commit. Widget configurations share one key holding a JSON map from widget id to config, which
 * saveWidgetConfig and removeWidgetConfig read, change and write back whole. Test mode also reads
 * the app config holder, which can force it on.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SharedPreferencesStorage(
    private val sharedPrefs: SharedPreferences,
    private val appConfigContainer: AppConfigHolder
) : PreferencesStorage {

    /**
     * Uses commit so the value is written before the method returns; the annotation silences the
     * lint warning that prefers apply.
     */
    @SuppressLint("ApplySharedPref")
    override fun saveFontSize(size: String) {
        sharedPrefs.edit().putString(FONT_SIZE_SHARED_KEY, size).commit()
    }

    override fun getFontSize(): String {
        return sharedPrefs.getString(FONT_SIZE_SHARED_KEY, "") ?: ""
    }

    override fun getTestEntrypoint(): String {
        return sharedPrefs.getString(TEST_ENTRYPOINT_SHARED_KEY, "") ?: ""
    }

    override fun saveTestEntrypoint(path: String) {
        sharedPrefs.edit().putString(TEST_ENTRYPOINT_SHARED_KEY, path).apply()
    }

    override fun isInTestMode(): Boolean {
        // A debug build always reports test mode, whatever the stored flag holds, so setInTestMode
        // only changes the answer outside debug builds.
        return appConfigContainer.isDebug() || sharedPrefs.getBoolean(IS_IN_TEST_MODE_SHARED_KEY, false)
    }

    override fun setInTestMode(value: Boolean) {
        sharedPrefs.edit().putBoolean(IS_IN_TEST_MODE_SHARED_KEY, value).apply()
    }

    override fun getTestRegion(): Int {
        // Until a region is saved, the holder's default test region is returned.
        return sharedPrefs.getInt(TEST_REGION_SHARED_KEY, appConfigContainer.getDefaultTestRegion())
    }

    override fun saveTestRegion(code: Int) {
        sharedPrefs.edit().putInt(TEST_REGION_SHARED_KEY, code).apply()
    }

    override fun isCommentDisabled(): Boolean {
        return sharedPrefs.getBoolean(COMMENT_DISABLED_SHARED_KEY, false)
    }

    override fun saveCommentDisabled(value: Boolean) {
        sharedPrefs.edit().putBoolean(COMMENT_DISABLED_SHARED_KEY, value).apply()
    }

    override fun getCommentSortOrder(): String {
        // Sort order falls back to "asc" when none was saved.
        return sharedPrefs.getString(COMMENT_SORT_SHARED_KEY, "asc") ?: "asc"
    }

    @SuppressLint("ApplySharedPref")
    override fun saveCommentSort(sort: String) {
        sharedPrefs.edit().putString(COMMENT_SORT_SHARED_KEY, sort).commit()
    }

    override fun isSubscribed(): Boolean {
        return sharedPrefs.getBoolean(SUBSCRIPTION, false)
    }

    override fun isTooltipShown(): Boolean {
        // Defaults to true when no value has been saved yet.
        return sharedPrefs.getBoolean(TOOLTIP, true)
    }

    override fun saveTooltip(value: Boolean) {
        sharedPrefs.edit().putBoolean(TOOLTIP, value).apply()
    }

    override fun saveTooltipWeather(value: Boolean) {
        sharedPrefs.edit().putBoolean(TOOLTIP_WEATHER, value).apply()
    }

    override fun getProfileId(): String {
        return sharedPrefs.getString(PROFILE_ID_SHARED_KEY, "") ?: ""
    }

    override fun saveProfileId(profileId: String) {
        sharedPrefs.edit().putString(PROFILE_ID_SHARED_KEY, profileId).apply()
    }

    override fun saveDataWidget(json: String) {
        sharedPrefs.edit().putString(SAVE_DATA_WIDGET, json).apply()
    }

    override fun getSavedDataWidget(): String {
        return sharedPrefs.getString(SAVE_DATA_WIDGET, "") ?: ""
    }

    /**
     * Names of the preference keys; renaming one leaves any value already stored under the old
     * name unread.
     */
    companion object PreferencesCompanion {

        private const val FONT_SIZE_SHARED_KEY: String = "font_size_shared_key"
        private const val TEST_ENTRYPOINT_SHARED_KEY: String = "test_entrypoint_shared_key"
        private const val IS_IN_TEST_MODE_SHARED_KEY: String = "is_in_test_mode_shared_key"
        private const val TEST_REGION_SHARED_KEY: String = "test_region_shared_key"
        private const val COMMENT_DISABLED_SHARED_KEY: String = "comment_disabled_shared_key"
        private const val COMMENT_SORT_SHARED_KEY: String = "comment_sort_shared_key"
        private const val SUBSCRIPTION: String = "subscription"
        private const val TOOLTIP: String = "tooltip"
        private const val TOOLTIP_WEATHER: String = "tooltip_weather"
        private const val SAVE_DATA_WIDGET: String = "saveDataWidget"
        private const val PROFILE_ID_SHARED_KEY: String = "profile_id_key"
        private const val DEFAULT_CONFIG: String = ""
        private const val WIDGET_CONFIG: String = "newsWidgetConfig"
        private const val CURRENT_SCREEN_SHARED_KEY: String = "current_screen_shared_key"
        private const val PUSH_TOKEN_ONESIGNAL_KEY: String = "push_token_onesignal"
        private const val USER_ID_ONESIGNAL_KEY: String = "user_id_onesignal"
        private const val PUSH_TAG_ONESIGNAL_KEY: String = "push_tag_onesignal"
    }

    @SuppressLint("ApplySharedPref")
    override fun saveCurrentScreen(screenKey: ScreenKey) {
        // getCurrentScreen parses this text back with valueOf, so it must be the name of a
        // ScreenKey constant.
        sharedPrefs.edit().putString(CURRENT_SCREEN_SHARED_KEY, screenKey.toString()).commit()
    }

    override fun getCurrentScreen(): ScreenKey {
        // Returns DIGEST when nothing was saved; valueOf throws IllegalArgumentException if the
        // stored text matches no constant.
        return ScreenKey.valueOf(
            sharedPrefs.getString(CURRENT_SCREEN_SHARED_KEY, null) ?: ScreenKey.DIGEST.toString()
        )
    }

    override fun savePushToken(pushToken: String) {
        sharedPrefs.edit().putString(PUSH_TOKEN_ONESIGNAL_KEY, pushToken).apply()
    }

    override fun getPushToken(): String {
        return sharedPrefs.getString(PUSH_TOKEN_ONESIGNAL_KEY, "") ?: ""
    }

    override fun saveUserId(userId: String) {
        sharedPrefs.edit().putString(USER_ID_ONESIGNAL_KEY, userId).apply()
    }

    override fun getUserId(): String {
        return sharedPrefs.getString(USER_ID_ONESIGNAL_KEY, "") ?: ""
    }

    override fun savePushTag(tag: String) {
        sharedPrefs.edit().putString(PUSH_TAG_ONESIGNAL_KEY, tag).apply()
    }

    override fun getPushTag(): String {
        return sharedPrefs.getString(PUSH_TAG_ONESIGNAL_KEY, "") ?: ""
    }

    override fun getNewsWidgetConfig(): String {
        return sharedPrefs.getString(WIDGET_CONFIG, DEFAULT_CONFIG) ?: DEFAULT_CONFIG
    }

    /**
     * Reads the stored map, sets the entry for the id as a string key and writes the whole map
     * back; for example, stored {"5":"a"} with id 7 and "b" becomes {"5":"a","7":"b"}, and id 5
     * would replace "a". Returns true without checking the write.
     */
    override fun saveWidgetConfig(id: Int, widgetConfig: String): Boolean {
        val config: String = sharedPrefs.getString(WIDGET_CONFIG, "").orEmpty()
        // An empty store starts a new map holding only this entry.
        val configMap: HashMap<String, String>? = if (config.isEmpty()) {
            HashMap<String, String>().apply {
                this[id.toString()] = widgetConfig
            }
        } else {
            // The anonymous TypeToken keeps the generic map type at runtime so Gson can build a
            // string map.
            val type = object : TypeToken<HashMap<String?, String?>?>() {
            }.type
            (Gson().fromJson<HashMap<String, String>>(config, type) ?: HashMap()).apply {
                this[id.toString()] = widgetConfig
            }
        }

        sharedPrefs.edit().putString(WIDGET_CONFIG, Gson().toJson(configMap)).apply()
        return true
    }

    /**
     * Drops the id's entry and writes the map back, so {"5":"a","7":"b"} with id 7 leaves
     * {"5":"a"}; with nothing stored, or a null parse, nothing is written. Always returns true.
     */
    override fun removeWidgetConfig(id: Int): Boolean {
        val config: String = sharedPrefs.getString(WIDGET_CONFIG, "").orEmpty()
        val configMap = if (config.isNotEmpty()) {
            val type = object : TypeToken<HashMap<String?, String?>?>() {
            }.type
            Gson().fromJson<HashMap<String, String>>(config, type)
        } else {
            null
        }
        configMap?.remove(id.toString())
        configMap?.let { sharedPrefs.edit().putString(WIDGET_CONFIG, Gson().toJson(it)).apply() }
        return true
    }
}
