package unnamed

import ru.fenroria.news.lib.news.presentation.ui.fragment.AbstractPagerFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.DigestPhotoFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.DigestVideoFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.FavoritePagerFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.GalleryFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.HistoryPagerFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsPagerFragment

/*
 * The fields of the article pagers, the gallery and the photo and video of the day, set from the app graph.
 * The graph keeps one SessionStorage (what the digest and the details screen hand to these screens), one
 * SharedElementObserver and one InterstitialAdStore; the interactors are built over them.
 */

private fun FragmentInjector.injectPager(fragment: AbstractPagerFragment) {
    fragment.bottomNavigationController = component.bottomNavigationController
}

fun FragmentInjector.inject(fragment: NewsPagerFragment) {
    injectPager(fragment)
    fragment.router = routerOf(fragment)
    fragment.getNewsListInteractor = GetNewsListInteractor(component.newsRepository)
    fragment.interstitialAdStore = component.interstitialAdStore
}

fun FragmentInjector.inject(fragment: FavoritePagerFragment) {
    injectPager(fragment)
    fragment.router = routerOf(fragment)
    fragment.getFavoriteInteractor = GetFavoriteInteractor(component.newsRepository)
}

fun FragmentInjector.inject(fragment: HistoryPagerFragment) {
    injectPager(fragment)
    fragment.router = routerOf(fragment)
    fragment.getHistoryInteractor = GetHistoryInteractor(component.newsRepository)
}

fun FragmentInjector.inject(fragment: GalleryFragment) {
    fragment.getGalleryListInteractor = GetGalleryListInteractor(component.sessionStorage)
    fragment.router = routerOf(fragment)
    fragment.resolveNewsLinkInteractor = LinkResolver(component.remoteConfigSource)
    fragment.sharedElementObserver = component.sharedElementObserver
}

fun FragmentInjector.inject(fragment: DigestPhotoFragment) {
    fragment.router = routerOf(fragment)
    fragment.getPhotoInteractor = PhotoInteractor(component.sessionStorage)
    fragment.resolveLinkInteractor = LinkResolver(component.remoteConfigSource)
    fragment.resolveNewsLinkInteractor = fragment.resolveLinkInteractor
    fragment.sharedElementObserver = component.sharedElementObserver
}

fun FragmentInjector.inject(fragment: DigestVideoFragment) {
    fragment.getVideoInteractor = VideoInteractor(component.sessionStorage)
    fragment.resolveLinkInteractor = LinkResolver(component.remoteConfigSource)
}
