/*
 * Declares matching read and save methods for the settings and session values, plus three
 * properties whose default getters read through to the test-mode methods, so an implementer only
 * has to write the functions.
 */
package unnamed

/**
 * The settings and session values that are kept on the device.
 */
interface PreferencesStorage {
    /**
     * The font size is stored as a string; PreferencesFacade.fontSize hands this storage to
     * FontSizeSetting instead of reading it directly.
     */
    fun saveFontSize(size: String)
    fun getFontSize(): String
    fun getTestEntrypoint(): String
    fun saveTestEntrypoint(path: String)
    fun isInTestMode(): Boolean
    fun setInTestMode(value: Boolean)
    fun getTestRegion(): Int
    fun saveTestRegion(code: Int)
    fun isCommentDisabled(): Boolean
    fun saveCommentDisabled(value: Boolean)
    fun getCommentSortOrder(): String
    fun saveCommentSort(sort: String)
    fun isSubscribed(): Boolean
    fun isTooltipShown(): Boolean
    fun saveTooltip(value: Boolean)
    fun saveTooltipWeather(value: Boolean)
    fun getProfileId(): String
    fun saveProfileId(profileId: String)
    fun saveDataWidget(json: String)
    fun getSavedDataWidget(): String
    fun saveCurrentScreen(screenKey: ScreenKey)
    fun getCurrentScreen(): ScreenKey
    fun savePushToken(pushToken: String)
    fun getPushToken(): String
    fun saveUserId(userId: String)
    fun getUserId(): String
    fun savePushTag(tag: String)
    fun getPushTag(): String
    fun getNewsWidgetConfig(): String
    /**
     * Unlike the other save methods, this one and removeWidgetConfig return a Boolean; what that
     * Boolean means is left to the implementation.
     */
    fun saveWidgetConfig(id: Int, widgetConfig: String): Boolean
    fun removeWidgetConfig(id: Int): Boolean

    /**
     * Unless overridden, these getters call the matching function on every read, so they keep no
     * state of their own.
     */
    val isTestMode: Boolean get() = isInTestMode()
    val testRegionId: Int get() = getTestRegion()

    /**
     * The test entry point, put after the API's host name in test mode.
     */
    val domainSuffix: String get() = getTestEntrypoint()
}
