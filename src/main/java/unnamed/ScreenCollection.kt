package unnamed

/**
 * The tabs of the bottom bar in their order: news first and exchange, where shown, last.
 */
class ScreenCollection(private val screens: List<Screen2>) : ScreenSwitcher {

    override var selectedIndex: Int = 0

    override val startIndex: Int = 0

    override val endIndex: Int get() = screens.size - 1

    override val screenCount: Int get() = screens.size

    override fun getScreenAt(position: Int): Screen2 = screens[position]

    override fun indexOf(screen: Screen2): Int = screens.indexOf(screen)

    override fun contains(screen: Screen2): Boolean = screens.contains(screen)
}
