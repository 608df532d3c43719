/*
 * Builds the profile and support screens' shared objects once per app graph, and wires them into
 * those screens' fragments together with members of the app graph. A ProfileGraph is found or made
 * through the profileGraph property, and the WeakHashMap keeps it only while its AppComponent is
 * reachable elsewhere. Each member of the graph is made lazily on first read. The inject functions
 * fill a fragment's fields from ProfileGraph or the app graph, and make fresh objects where a
 * screen needs its own.
 */
package unnamed

import java.util.WeakHashMap
import ru.fenroria.news.lib.profile.presentation.ui.fragment.AboutCompanyFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.AboutTheAppFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.NewsWidgetSettingsFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.NotificationsFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.UserDetailsParentFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.UserProfileEditFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.WeatherWidgetSettingsFragment
import ru.fenroria.news.lib.support.presentation.ui.SendNewsFragment
import ru.fenroria.news.lib.support.presentation.ui.SupportFragment

/**
 * The profile and support screens' singletons of the app graph.
 */
class ProfileGraph(val app: AppComponent) {

    /**
     * The Retrofit proxy is made once per graph and feeds the interactor, the repository and the
     * notifications loaders below.
     */
    val profileApi: ProfileApi by lazy { app.retrofit.create(ProfileApi::class.java) }

    /**
     * One instance serves both about screens.
     */
    val getCompanyDataInteractor by lazy {
        GetCompanyDataInteractor(profileApi, app.requestFacade, app.preferences, RealmWrapperImpl())
    }

    /**
     * Shared by feedbackSender and sendNewsInteractor, so both sending paths use the same
     * repository.
     */
    val supportRepository by lazy { SupportRepository(profileApi, app.requestFacade, app.authRepository) }

    /**
     * Gets the io scheduler and the main-thread scheduler as arguments, ahead of the repository.
     */
    val feedbackSender by lazy { FeedbackSender(Schedulers.io(), AndroidSchedulers.mainThread(), supportRepository) }

    val sendNewsInteractor by lazy { SendNewsInteractor(supportRepository) }

    /**
     * The support and send-news screens are both handed this same store.
     */
    val feedbackFormStorage: FeedbackStateStore by lazy { FeedbackFormStorage(app.sharedPreferences) }

    val linkResolver by lazy { LinkResolver(app.remoteConfigSource) }
}

/**
 * WeakHashMap is not thread-safe, so every read of it in profileGraph is synchronized on the map
 * itself.
 */
private val profileGraphs = WeakHashMap<AppComponent, ProfileGraph>()

/**
 * Because getOrPut runs inside the lock, the first read for a component makes its graph and every
 * later read returns that same graph.
 */
val AppComponent.profileGraph: ProfileGraph
    get() = synchronized(profileGraphs) { profileGraphs.getOrPut(this) { ProfileGraph(this) } }

/** The screens' router is their tab's, when they sit in one. */
fun AppComponent.inject(fragment: UserDetailsParentFragment) {
    // A new FragmentInjector is made on each call, and every inject function below gets its router
    // this way.
    fragment.parentRouter = FragmentInjector(this).routerOf(fragment)
    fragment.authFacade = authFacade
}

fun AppComponent.inject(fragment: UserProfileEditFragment) {
    fragment.router = FragmentInjector(this).routerOf(fragment)
    fragment.profileFacade = profileFacade
    fragment.bottomNavigationController = bottomNavigationController
}

/** A loader per screen: it keeps the screen's list. */
fun AppComponent.inject(fragment: NotificationsFragment) {
    fragment.router = FragmentInjector(this).routerOf(fragment)
    // The loader, its Realm wrapper and the CommentsLogic below are made new on each injection, so
    // each fragment instance has its own.
    fragment.notificationsLoader = NotificationsLoader(profileGraph.profileApi, requestFacade, preferences, RealmWrapperImpl())
    fragment.resolveNewsLinkInteractor = profileGraph.linkResolver
    fragment.commentsLogic = CommentsLogic(commentsRepository, preferences)
}

fun AppComponent.inject(fragment: AboutTheAppFragment) {
    fragment.router = FragmentInjector(this).routerOf(fragment)
    fragment.getCompanyDataInteractor = profileGraph.getCompanyDataInteractor
    fragment.userPreferencesStorage = preferences
}

fun AppComponent.inject(fragment: AboutCompanyFragment) {
    fragment.router = FragmentInjector(this).routerOf(fragment)
    fragment.getCompanyDataInteractor = profileGraph.getCompanyDataInteractor
}

fun AppComponent.inject(fragment: SupportFragment) {
    fragment.router = FragmentInjector(this).routerOf(fragment)
    fragment.formStorage = profileGraph.feedbackFormStorage
    // The feedback sender and the form store come from the profile graph, and the facades come
    // from the app graph.
    fragment.sendFeedbackInteractor = profileGraph.feedbackSender
    fragment.profileFacade = profileFacade
    fragment.authFacade = authFacade
    fragment.preferencesFacade = preferences
}

fun AppComponent.inject(fragment: SendNewsFragment) {
    fragment.router = FragmentInjector(this).routerOf(fragment)
    fragment.formStorage = profileGraph.feedbackFormStorage
    fragment.sendNewsInteractor = profileGraph.sendNewsInteractor
    fragment.profileFacade = profileFacade
}

/** The placed widgets come from the weather graph, which keeps both kinds. */
fun AppComponent.inject(fragment: NewsWidgetSettingsFragment) {
    fragment.router = FragmentInjector(this).routerOf(fragment)
    // Both widget screens take their data from weatherComponent rather than the profile graph.
    fragment.getNewsWidgetsInteractor = weatherComponent.provideWidgetRepository()
    fragment.preferencesFacade = preferences
}

fun AppComponent.inject(fragment: WeatherWidgetSettingsFragment) {
    fragment.router = FragmentInjector(this).routerOf(fragment)
    fragment.getWidgetDataInteractor = weatherComponent.widgetDataInteractor()
}

/** The app graph, from the screen's activity. */
fun android.app.Activity.locate(): AppComponent? = ComponentLocator.locate(this)

/** The region the feedback report names (a member would clash with getRegionId()). */
val PreferencesFacade.regionId: Int get() = getRegionId()
