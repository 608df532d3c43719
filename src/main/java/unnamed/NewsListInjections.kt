/*
 * FragmentInjector extensions that fill each news list fragment's fields from the component. A
 * shared step sets the router, the menu interactor and the link resolver. Each screen then adds
 * its own interactors and preferences.
 */
package unnamed

import ru.fenroria.news.lib.news.presentation.ui.fragment.AbstractListFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.FavoriteFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.HistoryFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsListFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.SearchFragment

/**
 * The fields of the news list screens, set from the app graph.
 */
private fun FragmentInjector.injectList(fragment: AbstractListFragment) {
    // The three public injectors call this first, so the shared fields are set before the
    // screen-specific ones.
    fragment.router = routerOf(fragment)
    fragment.getMenuInteractor = component.getMenuInteractor
    fragment.resolveNewsLinkInteractor = LinkResolver(component.remoteConfigSource)
}

fun FragmentInjector.inject(fragment: NewsListFragment) {
    injectList(fragment)
    fragment.networkManager = component.networkManager
    // Each inject builds a new interactor over the shared news repository instead of reusing one.
    fragment.getNewsListInteractor = GetNewsListInteractor(component.newsRepository)
    fragment.preferencesFacade = component.preferences
}

/**
 * Another name for inject; Kotlin picks the overload from SearchFragment's declared type.
 */
fun FragmentInjector.injectSearchFragment(fragment: SearchFragment) = inject(fragment)

fun FragmentInjector.inject(fragment: FavoriteFragment) {
    injectList(fragment)
    fragment.getFavoriteInteractor = GetFavoriteInteractor(component.newsRepository)
    fragment.setFavoriteNewsInteractor = SetFavoriteNewsInteractor(component.newsRepository)
    fragment.eventBus = component.eventBus
    fragment.preferencesFacade = component.preferences
}

fun FragmentInjector.inject(fragment: HistoryFragment) {
    injectList(fragment)
    fragment.getHistoryInteractor = GetHistoryInteractor(component.newsRepository)
    fragment.preferencesFacade = component.preferences
}
