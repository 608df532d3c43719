package unnamed

/*
 * The digest's settings, kept in the app's preferences beside the others.
 */

private const val KEY_DIGEST_SETTING = "digest_scrolled"
private const val KEY_STORIES_SHOWN = "stories_shown_after_update"
private const val KEY_DETAILS_MODE = "details_mode"
private const val KEY_SHOW_USER_NAME = "show_user_name"

/** Whether the digest was scrolled to a kept position (set when the screen scrolls there). */
fun PreferencesFacade.setDigestSetting(enabled: Boolean) =
    getPreferences().edit().putBoolean(KEY_DIGEST_SETTING, enabled).apply()

/** True once: the first time the stories are offered after an install from an update. */
fun PreferencesFacade.shouldShowStories(): Boolean {
    if (getPreferences().getBoolean(KEY_STORIES_SHOWN, false)) return false
    getPreferences().edit().putBoolean(KEY_STORIES_SHOWN, true).apply()
    return true
}

/** How an article opened from the digest's comment icon shows: 0 the article, others a page of it. */
fun PreferencesFacade.detailsMode(): Int = getPreferences().getInt(KEY_DETAILS_MODE, 0)

/** Whether the rows show the signed-in user's name (their own comments). */
fun PreferencesFacade.isShowUserName(): Boolean = getPreferences().getBoolean(KEY_SHOW_USER_NAME, false)

/** Hides the tooltip for good once it was closed (the key PreferencesStorage.isTooltipShown reads). */
fun PreferencesFacade.setTooltipVisible(visible: Boolean) = getPreferences().edit().putBoolean("tooltip", visible).apply()
