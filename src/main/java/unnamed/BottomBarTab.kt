package unnamed

import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Screen

/**
 * The bottom bar's tabs. Each tab keeps its own stack in a container fragment with its own Cicerone.
 */
enum class BottomBarTab(val id: String) {
    NEWS("news"),
    VIDEO("video"),
    WEATHER("weather"),
    PROFILE("profile"),
    EXCHANGE("exchange");

    fun getCicerone(holder: CiceroneHolder): Cicerone<Router> = holder.getCicerone(id)

    fun getScreen(): Screen = FragmentScreen(id) { TabContainerFragment.newInstance(this) }

    companion object {
        fun fromId(id: ScreenKey): BottomBarTab = when (id) {
            ScreenKey.DIGEST -> NEWS
            ScreenKey.WEATHER -> WEATHER
            ScreenKey.PROFILE -> PROFILE
        }
    }
}
