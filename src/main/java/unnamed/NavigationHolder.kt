package unnamed

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import ru.rugion.android.news.r72.R

/**
 * Wires the bottom bar to the tabs of [tabsContainer]: picking an item selects its tab, picking the
 * selected item again brings that tab back to its root. Items of tabs the collection leaves out
 * (the collection is built from tabMode and videoVisible) are hidden.
 */
class NavigationHolder(
    private val view: BottomNavigationView,
    private val tabsContainer: ScreenCollection,
    private val onTabSelected: (Int) -> Unit,
    private val onTabReselected: (BottomBarTab) -> Unit,
    private val lastTabKeeper: LastTabKeeper,
    tabMode: Int,
    videoVisible: Boolean
) {

    /** Set while the bar is changed from code, so its listeners don't report it back. */
    private var selectingFromCode = false

    init {
        BottomBarTab.values().forEach { screen ->
            view.menu.findItem(itemId(screen))?.isVisible = tabsContainer.contains(screen)
        }
        view.setOnItemSelectedListener { item ->
            val screen = screenOf(item.itemId) ?: return@setOnItemSelectedListener false
            if (!selectingFromCode) {
                val position = tabsContainer.indexOf(screen)
                tabsContainer.selectedIndex = position
                lastTabKeeper.setLastTab(position)
                onTabSelected(position)
            }
            true
        }
        view.setOnItemReselectedListener { item ->
            val screen = screenOf(item.itemId)
            if (!selectingFromCode && screen != null) {
                onTabReselected(screen)
            }
        }
    }

    fun setVisible(visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** A badge with the count on the profile item; none at 0. */
    fun showAnswers(count: Int) {
        if (count > 0) {
            view.getOrCreateBadge(R.id.action_profile).apply {
                number = count
                isVisible = true
            }
        } else {
            view.getBadge(R.id.action_profile)?.isVisible = false
        }
    }

    /** Selects the tab's item without firing the bar's listeners. */
    fun selectTab(position: Int) {
        tabsContainer.selectedIndex = position
        selectingFromCode = true
        try {
            view.selectedItemId = itemId(tabsContainer.getScreenAt(position))
        } finally {
            selectingFromCode = false
        }
    }

    private fun itemId(screen: BottomBarTab): Int = when (screen) {
        BottomBarTab.NEWS -> R.id.action_news
        BottomBarTab.VIDEO -> R.id.action_video
        BottomBarTab.WEATHER -> R.id.action_weather
        BottomBarTab.PROFILE -> R.id.action_profile
        BottomBarTab.EXCHANGE -> R.id.action_exchange
    }

    private fun screenOf(itemId: Int): BottomBarTab? = BottomBarTab.values().firstOrNull { itemId(it) == itemId }
}
