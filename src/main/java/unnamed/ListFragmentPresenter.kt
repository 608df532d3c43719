package unnamed

/**
 * What a news list screen asks of its presenter: back, pull-to-refresh and the overflow menu's actions.
 */
interface ListFragmentPresenter {
    fun onBackPressed(): Boolean

    fun onFavoriteClicked()

    fun onHistoryClicked()

    /** The toolbar's sections button: shows or hides the overflow menu. */
    fun onMenuClicked(): Boolean

    fun onRefresh()

    fun onRubricSelected(rubricItem: RubricItem)

    fun onThemeSelected(themeItem: ThemeItem)
}
