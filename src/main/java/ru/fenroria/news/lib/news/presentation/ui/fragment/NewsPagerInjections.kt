package ru.fenroria.news.lib.news.presentation.ui.fragment

import unnamed.FragmentInjector
import unnamed.GetFavoriteInteractor
import unnamed.GetGalleryListInteractor
import unnamed.GetHistoryInteractor
import unnamed.GetNewsListInteractor
import unnamed.PhotoInteractor
import unnamed.VideoInteractor

/*
 * The fields of the article pagers, the gallery and the photo and video of the day, set from the app graph.
 * The SessionStorage (what the digest and the details screen hand to these screens), the SharedElementObserver,
 * the InterstitialAdStore and the LinkResolver are the digest's singletons (digestGraph), shared with it.
 */

private fun FragmentInjector.injectPager(fragment: AbstractPagerFragment) {
    fragment.bottomNavigationController = component.bottomNavigationController
}

fun FragmentInjector.inject(fragment: NewsPagerFragment) {
    injectPager(fragment)
    fragment.router = routerOf(fragment)
    fragment.getNewsListInteractor = GetNewsListInteractor(component.newsRepository)
    fragment.interstitialAdStore = component.digestGraph.interstitialAdStore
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
    fragment.getGalleryListInteractor = GetGalleryListInteractor(component.digestGraph.sessionStorage)
    fragment.router = routerOf(fragment)
    fragment.resolveNewsLinkInteractor = component.digestGraph.linkResolver
    fragment.sharedElementObserver = component.digestGraph.sharedElementObserver
}

fun FragmentInjector.inject(fragment: DigestPhotoFragment) {
    fragment.router = routerOf(fragment)
    fragment.getPhotoInteractor = PhotoInteractor(component.digestGraph.sessionStorage)
    fragment.resolveLinkInteractor = component.digestGraph.linkResolver
    fragment.resolveNewsLinkInteractor = fragment.resolveLinkInteractor
    fragment.sharedElementObserver = component.digestGraph.sharedElementObserver
}

fun FragmentInjector.inject(fragment: DigestVideoFragment) {
    fragment.getVideoInteractor = VideoInteractor(component.digestGraph.sessionStorage)
    fragment.resolveLinkInteractor = component.digestGraph.linkResolver
}
