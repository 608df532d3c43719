package unnamed

import android.content.SharedPreferences
import io.reactivex.Scheduler
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter

/**
 * jobScheduler and uiScheduler share type Scheduler, so pick them by name, not type.
 */
interface AppServices {
    val sessionStore: OkHttpClient
    val ciceroneHolder: CiceroneHolder
    val eventBus: EventBus
    val sharedPreferences: SharedPreferences
    val callAdapterFactory: CallAdapter.Factory
    val httpClient: Converter.Factory
    val notificationBuilder: PreferencesFacade
    val jobScheduler: Scheduler
    val connectivityChecker: NetworkManager
    val uiScheduler: Scheduler
}
