package unnamed

/**
 * Remembers the tab the user picked in the bottom bar (BottomNavigationPresenter has this member).
 */
interface LastTabKeeper {
    fun setLastTab(currentTab: Int)
}
