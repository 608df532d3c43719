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

    fun startScreen(): ScreenKey = storage.getCurrentScreen()

    fun setStartScreen(screenKey: ScreenKey) = storage.saveCurrentScreen(screenKey)

    fun testMode(): Boolean = storage.isInTestMode()

    /** The user pays for the app without ads. */
    fun isAdapterOptionEnabled(): Boolean = storage.isSubscribed()

    fun region(): Int = getCurrentRegionId()

    fun getRegionId(): Int = getCurrentRegionId()

    /**
     * Sets the test region, which is the region the app shows in test mode.
     */
    fun setRegion(region: Int) = storage.saveTestRegion(region)

    fun entryPoint(): String = storage.getTestEntrypoint()

    fun setEntryPoint(entryPoint: String) = storage.saveTestEntrypoint(entryPoint)

    fun commentSort(): String = storage.getCommentSortOrder()

    fun setCommentSort(sort: String) = storage.saveCommentSort(sort)

    fun commentsDisabled(): Boolean = storage.isCommentDisabled()

    fun setCommentsDisabled(disabled: Boolean) = storage.saveCommentDisabled(disabled)

    fun fontSize(): FontSizeSetting = FontSizeSetting(storage)

    fun getTabMode(): Int = preferences.getInt(KEY_TAB_MODE, 0)

    /** Lists without their ad rows (the exchange list); off unless set. */
    fun isCompactView(): Boolean = preferences.getBoolean(KEY_COMPACT_VIEW, false)

    fun setTestingState(enabled: Boolean) = storage.setInTestMode(enabled)

    /**
     * The region the app shows: the test region in test mode, else the loaded config's (the app's own until then).
     */
    fun getCurrentRegionId(): Int = if (storage.isInTestMode()) storage.getTestRegion()
        else preferences.getInt(ConfigurationStorage.KEY_REGION_ID, storage.getTestRegion())

    /**
     * The signed-in user's access token; empty when nobody is signed in.
     */
    fun getToken(): String = preferences.getString(KEY_TOKEN, "") ?: ""

    fun getProfileId(): String = storage.getProfileId()

    /**
     * Keeps the signed-in user's profile id and token; empty values sign the user out.
     */
    fun saveAuthData(profileId: String, token: String) {
        storage.saveProfileId(profileId)
        preferences.edit().putString(KEY_TOKEN, token).apply()
    }

    // The feedback report: what the device is subscribed to pushes with, and the build number shown
    // in the about screen in test mode.
    val pushUserId: String get() = storage.getUserId()

    val pushToken: String get() = storage.getPushToken()

    val tags: String get() = storage.getPushTag()

    val externalId: String get() = storage.getProfileId()

    fun shouldShowBuildNumber(): Boolean = testMode()

    companion object {
        const val KEY_TAB_MODE = "tab_mode"
        const val KEY_TOKEN = "auth_token"
        const val KEY_COMPACT_VIEW = "compact_view"
    }
}
