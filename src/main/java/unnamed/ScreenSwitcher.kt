package unnamed

/**
 * Screens are reached by position through getScreenAt and found by value through indexOf.
 */
interface ScreenSwitcher {
    val selectedIndex: Int
    val startIndex: Int
    val endIndex: Int
    val screenCount: Int

    fun getScreenAt(position: Int): Screen2

    fun indexOf(screen: Screen2): Int

    fun contains(screen: Screen2): Boolean
}
