package unnamed

import android.content.SharedPreferences
import io.reactivex.Scheduler

/**
 * jobScheduler and uiScheduler share type Scheduler, so pick them by name, not type.
 */
interface AppServices {
    val sessionStore: ScreenRouter
    val ciceroneHolder: CiceroneHolder
    val eventBus: EventBus
    val sharedPreferences: SharedPreferences
    val callAdapterFactory: StateStore
    val httpClient: Histogram
    val notificationBuilder: PreferencesFacade
    val jobScheduler: Scheduler
    val connectivityChecker: NetworkManager
    val uiScheduler: Scheduler
}
