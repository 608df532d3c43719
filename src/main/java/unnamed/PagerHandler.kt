package unnamed

/**
 * What a pager screen asks of its presenter: a page became current, the view is (re)built, back pressed
 * (onBackToMenu: back to the screen it was opened from, e.g. the comments).
 */
interface PagerHandler {

    fun onPageChanged(position: Int)

    fun restoreView()

    fun onBackPressed(): Boolean

    fun onBackToMenu(): Boolean
}

typealias BasePagerPresenter = PagerHandler
typealias NewsPagerPresenter = PagerHandler
