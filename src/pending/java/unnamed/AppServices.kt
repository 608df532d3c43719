package unnamed

import android.content.SharedPreferences

/**
 * analyticsTracker and locationProvider share type ConfigProvider, so pick them by name, not type.
 */
interface AppServices {
    val sessionStore: ScreenRouter
    val imageLoader: CiceroneHolder
    val cacheManager: EventBus
    val preferences: SharedPreferences
    val authRepository: StateStore
    val httpClient: Histogram
    val notificationBuilder: PreferencesFacade
    val analyticsTracker: ConfigProvider
    val connectivityChecker: NetworkManager
    val locationProvider: ConfigProvider
}
