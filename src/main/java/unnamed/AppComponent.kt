/*
 * Builds and holds the app's shared objects, nearly all as lazy properties. Each one is created on
 * its first read, and the same instance is returned after that. A property's dependencies are the
 * other properties read in its initializer, so creation order follows use: reading
 * weatherRepository first builds weatherStorage, weatherApiService with both Retrofits beneath it,
 * networkManager and preferences. One OkHttpClient and one Gson feed both Retrofits and both
 * websockets. The inject methods copy these singletons into screen fields, so screens share the
 * same instances.
 */
package unnamed

import android.app.Activity
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.github.terrakok.cicerone.Navigator
import com.google.gson.GsonBuilder
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.retry.ExponentialWithJitterBackoffStrategy
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import io.reactivex.Scheduler
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.fenroria.news.lib.comments.presentation.fragment.CommentComplainFragment
import ru.fenroria.news.lib.comments.presentation.fragment.CommentRulesFragment
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.R
import ru.fenroria.news.lib.core.websocket.CommentSocketService
import ru.fenroria.news.lib.core.websocket.ConfigWebSocket
import ru.fenroria.news.lib.core.websocket.GsonMessageAdapter
import ru.fenroria.news.lib.core.websocket.HostSelectionInterceptor
import ru.fenroria.news.lib.core.websocket.HotNewsSocketService
import ru.fenroria.news.lib.news.data.migration.FontankaMigrationWorker
import ru.fenroria.news.lib.news.data.migration.NgsMigrationWorker
import ru.fenroria.news.lib.news.data.migration.RugionMigrationWorker
import ru.fenroria.news.lib.news.data.response.registerNewsAdapters
import ru.fenroria.news.lib.profile.presentation.ui.fragment.ProfileFragment

/**
 * The app's object graph, built once by CoreApp: the shared objects, and inject methods that set the fields of
 * the screens that ask for them.
 */
class AppComponent(val app: CoreApp) : CommentsComponent, ProfileComponent, AppServices, NewsComponent {

    /**
     * One Cicerone holder backs both router and navigatorHolder, so commands sent through the
     * router reach whichever navigator is attached through navigatorHolder.
     */
    override val ciceroneHolder by lazy { CiceroneHolder() }

    val router: Router by lazy { ciceroneHolder.getCicerone().router }

    /**
     * Adapts Cicerone's navigator holder to EventSource: attach sets the navigator and detach
     * removes it. Cicerone keeps the commands sent while no navigator is set and runs them on the
     * next attach.
     */
    val navigatorHolder: EventSource by lazy {
        object : EventSource {
            override fun attach(listener: Navigator) =
                ciceroneHolder.getCicerone().getNavigatorHolder().setNavigator(listener)

            override fun detach() = ciceroneHolder.getCicerone().getNavigatorHolder().removeNavigator()
        }
    }

    /**
     * The app's default preferences file. Many stores here take this same instance (preference
     * storage, configuration, requests, weather, migration, profile, push, theme, exchange filter
     * and the websocket config), so their keys all live in one file.
     */
    override val sharedPreferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(app) }

    val preferencesStorage: PreferencesStorage by lazy { SharedPreferencesStorage(sharedPreferences, app) }

    val preferences by lazy { PreferencesFacade(sharedPreferences, preferencesStorage) }

    override val eventBus by lazy { EventBus() }

    /**
     * Gson with the news adapters registered. The same instance parses Retrofit responses and
     * backs the httpClient converter, the request storage and the websocket message adapter.
     */
    val gson by lazy { GsonBuilder().registerNewsAdapters().create() }

    val okHttpClient: OkHttpClient by lazy { TrustAllClientFactory.createClient() }

    /**
     * Every request names its whole url, so the base url is only Retrofit's required default.
     */
    val retrofit: Retrofit by lazy {
        // Responses are parsed by the shared gson, and calls return RxJava 2 types. Every Retrofit
        // service built here comes from this instance, except the weather service, which uses
        // ratesRetrofit, and the exchange service, which uses AppModule.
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

    /**
     * requestFacade wraps remoteConfigSource, which is declared just below. Because both are lazy,
     * the forward reference works, and the config source is built on the facade's first read.
     */
    val requestFacade by lazy { RequestFacade(remoteConfigSource) }

    val remoteConfigSource: RemoteConfigSource by lazy {
        // Combines the stored configuration, stored requests, preference storage, a config API
        // client and the network state into one config source.
        RemoteConfigRepository(
            configurationStorage,
            requestStorage,
            preferencesStorage,
            ConfigRepositoryImpl(retrofit.create(ConfigApiService::class.java)),
            networkManager
        )
    }

    /**
     * One AuthApi client serves the auth repository, the auth facade, the user profile provider
     * and the profile facade.
     */
    val authApi: AuthApi by lazy { retrofit.create(AuthApi::class.java) }

    val authRepository: AuthRepository by lazy { AuthRepositoryImpl(authApi, requestFacade) }

    val authFacade by lazy { AuthFacade(authRepository, authApi, requestFacade, preferences) }

    /**
     * tokenFacade needs both the auth repository and authFacade. The news provider takes this one
     * instance, and so does every AppAuthComponent interactor except the rules one.
     */
    val tokenFacade by lazy { TokenFacade(authRepository, authFacade, sharedPreferences) }

    val authComponent: AuthComponent by lazy { AppAuthComponent(this) }

    val newsApiService: NewsApiService by lazy { retrofit.create(NewsApiService::class.java) }

    val imageLoader by lazy { ImageLoader(app) }

    val newsProvider: NewsProvider by lazy { NewsRemoteRepository(newsApiService, requestFacade, tokenFacade, imageLoader) }

    /**
     * Each Realm-backed store is given a RealmWrapperImpl instance of its own.
     */
    val newsStorage: NewsRepository by lazy { RealmNewsRepository(RealmWrapperImpl()) }

    val migrationStorage by lazy { MigrationStorage(sharedPreferences) }

    /**
     * Each worker gets a new migration db helper on every injection, while the news stores and the
     * migration storage are the shared singletons.
     */
    override fun inject(worker: RugionMigrationWorker) {
        worker.rugionMigrationDbHelper = RugionMigrationDbHelper(app)
        worker.newsStorage = newsStorage
        worker.newsProvider = newsProvider
        worker.migrationStorage = migrationStorage
    }

    override fun inject(worker: NgsMigrationWorker) {
        worker.ngsMigrationDbHelper = NgsMigrationDbHelper(app)
        worker.newsStorage = newsStorage
        worker.newsProvider = newsProvider
        worker.migrationStorage = migrationStorage
    }

    override fun inject(worker: FontankaMigrationWorker) {
        worker.ngsMigrationDbHelper = NgsMigrationDbHelper(app)
        worker.newsStorage = newsStorage
        worker.newsProvider = newsProvider
        worker.migrationStorage = migrationStorage
    }

    val newsRepository: NewsDataRepository by lazy {
        NewsRepositoryImpl(newsStorage, newsProvider, networkManager, migrationStorage, preferences)
    }

    val digestProvider: DigestProvider by lazy { NewsDigestProvider(newsRepository) }

    val digestInteractor by lazy { DigestInteractor(newsRepository, digestProvider) }

    val menuStore: MenuStore by lazy { RealmMenuStore(RealmWrapperImpl()) }

    /**
     * Reading menuRepository also builds the hot-news websocket service, and with it
     * configWebSocket and appConfig.
     */
    val menuRepository: MenuRepository by lazy { MenuRepositoryImpl(menuStore, newsProvider, networkManager, preferences, hotNewsSocketService) }

    val getMenuInteractor by lazy { GetMenuInteractor(menuRepository) }

    /**
     * Weather calls go through ratesRetrofit, so they use the rates host's base url; the widget
     * repository uses this same service.
     */
    val weatherApiService: WeatherApiService by lazy { ratesRetrofit.create(WeatherApiService::class.java) }

    val weatherStorage: WeatherStorage by lazy { WeatherStorageRealm(WeatherPrefsStorage(sharedPreferences), RealmWrapperImpl()) }

    /**
     * Every weather interactor below wraps this one repository instance.
     */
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

    /**
     * A single controller, typed PlayerControls, that the auth screens and the launcher receive as
     * their bottom navigation controller.
     */
    val bottomNavigationController: PlayerControls by lazy { PlaybackControllerImpl() }

    val billing by lazy { Billing() }

    /**
     * The rates server (weather here; AppModule builds the exchange rates' own) has its own host (news.rates.host
     * points it elsewhere); its calls name their paths.
     */
    val ratesRetrofit: Retrofit by lazy {
        // newBuilder keeps the shared client, Gson converter and RxJava adapter, and changes only
        // the base url to the one from ExchangeApiService.
        retrofit.newBuilder().baseUrl(ExchangeApiService.baseUrl()).build()
    }

    // The exchange part: AppModule's providers, given the services the app offers (AppServices).
    private val appModule = AppModule()

    /**
     * The members AppServices asks for, under its names. sessionStore is the shared OkHttpClient,
     * and callAdapterFactory and httpClient are RxJava and Gson factories built once.
     * notificationBuilder is the preferences facade, and connectivityChecker is the network
     * manager.
     */
    override val sessionStore: OkHttpClient get() = okHttpClient

    override val callAdapterFactory: CallAdapter.Factory by lazy { RxJava2CallAdapterFactory.create() }

    override val httpClient: Converter.Factory by lazy { GsonConverterFactory.create(gson) }

    override val notificationBuilder: PreferencesFacade get() = preferences

    override val connectivityChecker: NetworkManager get() = networkManager

    /**
     * Exchange interactors get these two getters: io for the work and the main thread for
     * delivery.
     */
    override val jobScheduler: Scheduler get() = Schedulers.io()

    override val uiScheduler: Scheduler get() = AndroidSchedulers.mainThread()

    val exchangeRepository: ExchangeRepo by lazy {
        // Assembled from AppModule's providers. A realm wrapper feeds the exchange storage, and an
        // API service built from the call adapter, converter and client feeds the provider; the
        // connectivity checker is passed alongside.
        appModule.provideExchangeRepository(
            appModule.provideExchangeStorage(appModule.provideRealmWrapper()),
            appModule.provideExchangeProvider(appModule.provideApiService(callAdapterFactory, httpClient, sessionStore)),
            connectivityChecker
        )
    }

    /**
     * One filter storage, kept in the shared preferences, underlies the exchange filter, the
     * exchange and filter interactors, the state controller and the filter controller.
     */
    val filterStorage: FilterStorage by lazy { appModule.provideFilterStorage(sharedPreferences) }

    val exchangeFilter: ExchangeFilter by lazy { appModule.provideExchangeFilter(filterStorage) }

    val exchangeInteractor by lazy {
        appModule.provideExchangeInteractor(jobScheduler, uiScheduler, exchangeRepository, notificationBuilder,
            filterStorage, exchangeFilter)
    }

    val exchangeListInteractor by lazy {
        appModule.provideExchangeListInteractor(jobScheduler, uiScheduler, exchangeRepository, exchangeFilter)
    }

    val filterInteractor by lazy { appModule.provideFilterInteractor(filterStorage) }

    val exchangeStateController by lazy { appModule.provideFilterSettings(filterStorage) }

    /**
     * Sub-components built with this graph; the weather inject functions read their singletons
     * from it as app.
     */
    val exchangeComponent by lazy { ExchangeComponent(this) }

    val weatherComponent by lazy { WeatherComponent(this) }

    val newsWidgetRepository: NewsWidgetRepository by lazy {
        WidgetRepository(preferencesStorage, preferences, app, weatherApiService)
    }

    /**
     * The app names no ad unit ids and no Flurry key, so these are empty. Native ads: small, with the advertiser's
     * domain, an accent-coloured button with a 1 dp border, media at most 0.4 of the screen height.
     */
    val appConfig by lazy {
        // The accent colour is read once, when appConfig is first built, and is passed as both
        // colour arguments.
        val buttonColor = ContextCompat.getColor(app, R.color.accent)
        AppConfig(
            AdsProvider(blockId = "", bannerId = ""),
            NativeAdParameters(SizeCategory.SMALL, true, buttonColor, buttonColor, 1f, 0.4f),
            flurryApiKey = "",
            defaultRegionId = app.getDefaultTestRegion(),
            isReleaseBuild = !app.isDebug()
        )
    }

    /**
     * adsProvider, getNativeAdParameters and newsAdsHelper all answer from appConfig, so reading
     * any one of them builds it once.
     */
    fun adsProvider(): AdsProvider = appConfig.adsConfig

    fun getNativeAdParameters(): NativeAdParameters = appConfig.nativeAdParameters

    fun newsAdsHelper(): NewsAdsHelper = appConfig.newsAdsHelper()

    val commentApi by lazy {
        // The token is passed as a function that reads the preferences when it is called, not as a
        // value fixed when commentApi is built.
        CommentApiImpl(retrofit.create(CommentsApi::class.java), requestFacade, preferencesStorage) { preferences.getToken() }
    }

    /**
     * commentsRepository is handed in as a Lazy, so building the facade doesn't also build the
     * repository or the comment websocket the repository reads. The repository is built on the
     * facade's first access to it.
     */
    val commentsFacade by lazy { CommentsFacade(commentApi, preferences, lazy { commentsRepository }) }

    val commentRulesInteractor by lazy { CommentRulesInteractor(commentApi, preferences) }

    val commentStorage: CommentRepository by lazy { RealmCommentRepository(RealmWrapperImpl()) }

    val commentsRepository by lazy {
        CommentsRepository(commentApi, commentStorage, networkManager, commentSocketService, preferences)
    }

    val commentsInteractor by lazy { CommentsInteractor(Schedulers.io(), AndroidSchedulers.mainThread(), commentsRepository) }

    fun inject(fragment: CommentRulesFragment) {
        fragment.getCommentRulesInteractor = commentRulesInteractor
    }

    fun inject(fragment: CommentComplainFragment) {
        fragment.preferencesFacade = preferences
        fragment.authFacade = authFacade
        // The complain screen loads its reasons through the shared commentsInteractor.
        fragment.commentComplainReasonsInteractor = commentsInteractor
    }

    override fun commentsFeature(): CommentsFacade = commentsFacade

    val userRepository: UserRepository by lazy {
        // Profiles are fetched through the auth API and stored in the shared preferences; the
        // network manager is passed in as well.
        UserProfileRepository(UserProfileProvider(authApi, requestFacade, preferences), UserProfileStorage(sharedPreferences), networkManager)
    }

    val profileFacade by lazy {
        // The profile facade's repository joins a reader, an updater and a clearer, all working on
        // the same userRepository; the facade also gets commentsFacade.
        ProfileFacade(UserProfileRepositoryImpl(GetUserProfileInteractor(userRepository, preferences, authFacade),
            UserProfileUpdater(Schedulers.io(), AndroidSchedulers.mainThread(), userRepository, preferences),
            ClearUserProfileInteractor(authFacade, userRepository)), authApi, requestFacade, preferences, commentsFacade)
    }

    val notificationsFacade by lazy {
        NotificationsFacade(RealmWrapperImpl(), NotificationsLoader(profileGraph.profileApi, requestFacade, preferences, RealmWrapperImpl()))
    }

    override fun getNotifications(): NotificationsFacade = notificationsFacade

    val appThemeController by lazy { AppThemeController(sharedPreferences) }

    val pushManager by lazy { PushManager(PushStorage(sharedPreferences), preferencesStorage, preferences) }

    val cacheManager by lazy { ImageCacheManager(app) }

    /**
     * The screen's router is its tab's, when it sits in one.
     */
    fun inject(fragment: ProfileFragment) {
        // Example: inside a tab whose parent fragment implements NavigationProvider, the screen
        // gets that tab's router; shown in any other way, it gets the router built here.
        fragment.router = (fragment.parentFragment as? NavigationProvider)?.provideRouter() ?: router
        fragment.userPreferencesStorage = preferences
        fragment.appThemeController = appThemeController
        fragment.profileFacade = profileFacade
        fragment.notificationsFacade = notificationsFacade
        fragment.eventBus = eventBus
        fragment.billing = billing
    }

    /** The rate prompt shows over the launcher, which replaces this one with its own when it starts. */
    var appRateController = AppRateController(app)

    val digestGraph by lazy { DigestGraph(this) }

    val configWebSocket by lazy { ConfigWebSocket(sharedPreferences, appConfig) }

    /**
     * The hot-news and comment services differ in the interceptor flag (false here, true below)
     * and in the url each reads from configWebSocket when it is first built.
     */
    val hotNewsSocketService: HotNewsSocketService by lazy { socket(false, configWebSocket.getHotNewsUrl()).create() }

    val commentSocketService: CommentSocketService by lazy { socket(true, configWebSocket.getNewCommentUrl()).create() }

    /**
     * A websocket of the messages host; each connection takes the current url from the interceptor.
     */
    private fun socket(isComment: Boolean, url: String): Scarlet = Scarlet.Builder()
        .webSocketFactory(okHttpClient.newBuilder().addInterceptor(HostSelectionInterceptor(configWebSocket, isComment))
            .build().newWebSocketFactory(url))
        .backoffStrategy(ExponentialWithJitterBackoffStrategy(ConfigWebSocket.DEFAULT_BASE_DURATION_IN_MS,
            ConfigWebSocket.DEFAULT_MAX_DURATION_IN_MS))
        .addMessageAdapterFactory(GsonMessageAdapter.Factory(gson))
        .addStreamAdapterFactory(RxJava2StreamAdapterFactory())
        .build()

    // The exchange filter screen.
    val filterController by lazy { FilterController(filterStorage) }

    val getFilterContainerInteractor by lazy {
        GetFilterContainerInteractor(Schedulers.io(), AndroidSchedulers.mainThread(), exchangeRepository, configurationStorage)
    }

    val getOffersInteractor by lazy { GetOffersInteractor(exchangeInteractor) }
}


/**
 * Casts the application to CoreApp and its component to AppComponent; either cast throws
 * ClassCastException when the object is not of that type.
 */
fun Activity.getMainComponent(): AppComponent = (application as CoreApp).component() as AppComponent
