/*
 * Exposes bottom-bar tabs by position, with a selected index, start and end bounds, and a count.
 */
package unnamed

interface ScreenSwitcher {
    val selectedIndex: Int
    val startIndex: Int
    val endIndex: Int
    val screenCount: Int

    fun getScreenAt(position: Int): BottomBarTab

    fun indexOf(screen: BottomBarTab): Int

    fun contains(screen: BottomBarTab): Boolean
}
