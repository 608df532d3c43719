package unnamed

/**
 * The settings the article screen reads, over the app's preferences.
 */

/** The stored comment order's value ("asc" or "desc"). */
fun PreferencesFacade.getCommentSort(): String = commentSort()

fun PreferencesFacade.isCommentsHidden(): Boolean = commentsDisabled()

/** The order of a broadcast's live posts; newest first unless set otherwise. */
fun PreferencesFacade.getPostsOrder(): SortOrder =
    if (getPreferences().getString(KEY_POSTS_ORDER, SortOrder.DEFAULT.name) == SortOrder.REVERSED.name) SortOrder.REVERSED
    else SortOrder.DEFAULT

/** Whether the ads between a broadcast's posts are left out. */
val PreferencesFacade.isDividersHidden: Boolean
    get() = getPreferences().getBoolean(KEY_DIVIDERS_HIDDEN, false)

/** Leads are shown as paragraphs in the region that styles them so (478). */
val PreferencesFacade.paragraphStyle: Int
    get() = getCurrentRegionId()

private const val KEY_POSTS_ORDER = "posts_order"
private const val KEY_DIVIDERS_HIDDEN = "dividers_hidden"

/** The region the article's ads and counters are for. */
fun PreferencesFacade.getRegion(): Int = getCurrentRegionId()

/** Ads are shown unless switched off in the settings. */
fun PreferencesFacade.isAdsEnabled(): Boolean = getPreferences().getBoolean(KEY_ADS_ENABLED, true)

/** Whether the dark theme is chosen (as the theme setting keeps it). */
fun PreferencesFacade.isDarkTheme(): Boolean = AppThemeController(getPreferences()).current() == AppTheme.DARK

/** The reading text size of the articles, one for the whole app. */
fun PreferencesFacade.getFontController(): FontController = ArticleFont.controller

private object ArticleFont {
    val controller = FontController()
}

private const val KEY_ADS_ENABLED = "ads_enabled"
