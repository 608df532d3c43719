package unnamed

import android.content.SharedPreferences

/**
 * jobScheduler and uiScheduler share type ConfigProvider, so pick them by name, not type.
 */
interface AppServices {
    val sessionStore: ScreenRouter
    val ciceroneHolder: CiceroneHolder
    val eventBus: EventBus
    val sharedPreferences: SharedPreferences
    val callAdapterFactory: StateStore
    val httpClient: Histogram
    val notificationBuilder: PreferencesFacade
    val jobScheduler: ConfigProvider
    val connectivityChecker: NetworkManager
    val uiScheduler: ConfigProvider
}
