/*
 * Supplies the digest screen's dependencies: DigestGraph builds each shared object lazily on first
 * read from the app component's repository and remote config, and FragmentInjector.inject fills
 * the fragment's fields from that graph, from the component itself and with a few objects made per
 * call.
 */
package unnamed

import ru.fenroria.news.lib.news.presentation.ui.fragment.DigestFragment

/**
 * The news screens' singletons, shared by the digest, the pagers, the gallery and the stories; the app graph holds
 * one set (AppComponent.digestGraph).
 */
class DigestGraph(private val component: AppComponent) {
    /**
     * Both savers below are built over this one instance, so they share one storage.
     */
    val sessionStorage by lazy { SessionStorage() }
    val dayBundleSaver by lazy { DayBundleSaver(sessionStorage) }
    val sessionParameterSaver by lazy { SessionParameterSaver(sessionStorage) }
    val videoShortsBundleSaver by lazy { VideoShortsBundleSaver() }
    /**
     * This and the migration observer take the component's repository only when first read, not
     * when the graph is made.
     */
    val getStoriesInteractor by lazy { GetStoriesInteractor(component.newsRepository) }
    val migrationObserver by lazy { MigrationObserver(component.newsRepository) }
    val logActivityInteractor by lazy { LogActivityInteractor() }
    val interstitialAdStore by lazy { InterstitialAdStore() }
    val sharedElementObserver by lazy { SharedElementObserver() }
    val hotNewController by lazy { HotNewController() }
    val storiesController by lazy { StoriesController() }
    val linkResolver by lazy { LinkResolver(component.remoteConfigSource) }
}

/** Sets every field of the digest screen that it uses. */
fun FragmentInjector.inject(screen: DigestFragment) {
    val graph = component.digestGraph
    // Made anew on each injection rather than taken from the graph, so each screen gets its own.
    screen.autoController = AutoController(component.newsRepository, component.preferences)
    screen.eventBus = component.eventBus
    screen.preferencesFacade = component.preferences
    screen.getDigestInteractor = component.digestInteractor
    screen.getMigrationInteractor = graph.migrationObserver
    screen.getMenuInteractor = component.getMenuInteractor
    screen.logActivityInteractor = graph.logActivityInteractor
    screen.setPhotoBundleInteractor = graph.dayBundleSaver
    screen.setVideoBundleInteractor = graph.sessionParameterSaver
    screen.setVideoShortsBundleInteractor = graph.videoShortsBundleSaver
    screen.resolveNewsLinkInteractor = graph.linkResolver
    // Comes from routerOf for this screen on each injection, unlike the shared objects above.
    screen.router = routerOf(screen)
    screen.getStoriesInteractor = graph.getStoriesInteractor
    screen.hotNewController = graph.hotNewController
    screen.storiesController = graph.storiesController
    screen.interstitialAdStore = graph.interstitialAdStore
    screen.sharedElementObserver = graph.sharedElementObserver
}
