package unnamed

import android.app.Activity
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.fenroria.news.lib.core.CoreApp

/**
 * The app's object graph, built once by CoreApp: the shared objects, and inject methods that set the fields of
 * the screens that ask for them.
 */
class AppComponent(val app: CoreApp) {

    val ciceroneHolder by lazy { CiceroneHolder() }

    val router: Router by lazy { ciceroneHolder.getCicerone().router }

    val navigatorHolder: EventSource by lazy {
        object : EventSource {
            override fun attach(listener: EventListener) =
                ciceroneHolder.getCicerone().getNavigatorHolder().setNavigator(listener)

            override fun detach() = ciceroneHolder.getCicerone().getNavigatorHolder().removeNavigator()
        }
    }

    val sharedPreferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(app) }

    val preferencesStorage: PreferencesStorage by lazy { SharedPreferencesStorage(sharedPreferences, app) }

    val preferences by lazy { PreferencesFacade(sharedPreferences, preferencesStorage) }

    val eventBus by lazy { EventBus() }

    val gson by lazy { Gson() }

    val okHttpClient: ScreenRouter by lazy { TrustAllClientFactory.createClient() }

    /**
     * Every request names its whole url, so the base url is only Retrofit's required default.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://config.example/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    val networkManager: NetworkManager by lazy { ConnectivityChecker(app) }

    val configurationStorage by lazy { ConfigurationStorage(sharedPreferences, app.getDefaultTestRegion()) }

    val requestStorage by lazy { RequestStorage(sharedPreferences, gson) }

    val requestFacade by lazy { RequestFacade(remoteConfigSource) }

    val remoteConfigSource: RemoteConfigSource by lazy {
        RemoteConfigRepository(
            configurationStorage,
            requestStorage,
            preferencesStorage,
            ConfigRepositoryImpl(retrofit.create(ConfigApiService::class.java)),
            networkManager
        )
    }

    val authApi: AuthApi by lazy { retrofit.create(AuthApi::class.java) }

    val authRepository: AuthRepository by lazy { AuthRepositoryImpl(authApi, requestFacade) }

    val authFacade by lazy { AuthFacade(authRepository, authApi, requestFacade, preferences) }

    val tokenFacade by lazy { TokenFacade(authRepository, authFacade, sharedPreferences) }

    /**
     * The fixed-path services (weather) on the rates host; the system property `news.rates.host` points it elsewhere.
     */
    val ratesRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty(RATES_HOST_PROPERTY, "https://rates.example")!!)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    val weatherApiService: WeatherApiService by lazy { ratesRetrofit.create(WeatherApiService::class.java) }

    val weatherStorage: WeatherStorage by lazy { WeatherStorageRealm(WeatherPrefsStorage(sharedPreferences), RealmWrapperImpl()) }

    val weatherRepository: WeatherSource by lazy {
        WeatherRepository(weatherStorage, WeatherRepositoryImpl(weatherApiService), networkManager, preferences)
    }

    val getWeatherInteractor by lazy { GetWeatherInteractor(weatherRepository, preferences) }

    val getCitiesInteractor by lazy { GetCitiesInteractor(weatherRepository) }

    val addCitiesInteractor by lazy { AddCitiesInteractor(weatherRepository) }

    val deleteCityInteractor by lazy { DeleteCityInteractor(weatherRepository) }

    val updateCitiesInteractor by lazy { UpdateCitiesInteractor(weatherRepository) }

    val saveChosenCityInteractor by lazy { SaveChosenCityInteractor(weatherRepository) }

    val saveWidgetCityInteractor by lazy { SaveWidgetCityInteractor(weatherRepository) }

    val bottomNavigationController: PlayerControls by lazy { PlaybackControllerImpl() }

    val billing by lazy { Billing() }
}

const val RATES_HOST_PROPERTY = "news.rates.host"

fun Activity.getMainComponent(): AppComponent = (application as CoreApp).component() as AppComponent
