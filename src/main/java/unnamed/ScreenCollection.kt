package unnamed

/**
 * The tabs of the bottom bar in their order: news first and exchange, where shown, last.
 */
class ScreenCollection(private val screens: List<BottomBarTab>) : ScreenSwitcher {

    override var selectedIndex: Int = 0

    override val startIndex: Int = 0

    override val endIndex: Int get() = screens.size - 1

    override val screenCount: Int get() = screens.size

    override fun getScreenAt(position: Int): BottomBarTab = screens[position]

    override fun indexOf(screen: BottomBarTab): Int = screens.indexOf(screen)

    override fun contains(screen: BottomBarTab): Boolean = screens.contains(screen)
}
