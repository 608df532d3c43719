package unnamed

/**
 * The settings the news lists read, over the app's preferences.
 */

/** How the article pager shows articles opened from a list (0: the default pager). */
fun PreferencesFacade.getViewMode(): Int = getPreferences().getInt(KEY_VIEW_MODE, 0)

private const val KEY_VIEW_MODE = "list_view_mode"
