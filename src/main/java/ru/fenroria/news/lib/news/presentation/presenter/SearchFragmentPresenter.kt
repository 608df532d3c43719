/*
 * Runs search on top of the news list presenter by rewriting the query in the shared request
 * params and reloading the inherited newsLoader. observeQuery ties a text stream to that reload,
 * and disposeSearch ends the subscription. On first attach it only registers a handler that
 * reports the first result shown.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import unnamed.NewsNavigationController
import unnamed.AdsHandler
import unnamed.AnalyticsTracker
import unnamed.AndroidSchedulers
import unnamed.Disposable
import unnamed.GetMenuInteractor
import unnamed.GetNewsListInteractor
import unnamed.LinkResolver
import unnamed.ListItem
import unnamed.NetworkManager
import unnamed.NewsListRequestParams
import unnamed.Observable
import unnamed.PreferencesFacade
import unnamed.Router

@InjectViewState
class SearchFragmentPresenter(
        isNested: Boolean,
        getNewsListInteractor: GetNewsListInteractor,
        networkManager: NetworkManager,
        params: NewsListRequestParams,
        navigationController: NewsNavigationController,
        router: Router,
        resolveNewsLinkInteractor: LinkResolver,
        getMenuInteractor: GetMenuInteractor,
        adsHandler: AdsHandler<ListItem>,
        preferencesFacade: PreferencesFacade
) : NewsListFragmentPresenter(
        isNested,
        getNewsListInteractor, networkManager,
        params, adsHandler, navigationController, router, resolveNewsLinkInteractor, getMenuInteractor, preferencesFacade
) {

    private var searchDisposable: Disposable? = null

    /**
     * An empty override, so the parent's list reset never runs for search results.
     */
    override fun resetList() {}

    override fun onFirstViewAttach() {
        // The handler reports only when the list is non-empty, passing the first item's newsId and
        // the current params.regionId.
        newsLoader.handleEmpty { elements ->
            if (elements.isNotEmpty()) viewState.onFirstElementShown(
                    elements[0].newsId,
                    params.regionId
            )
        }
    }

    fun observeQuery(queryObservable: Observable<String>) {
        // Waits for 300 ms without new text before passing a query on, then drops empty queries
        // and ones equal to params.query. For example, with params.query "cat", typing "cats" and
        // deleting back to "cat" within 300 ms emits "cat", which is filtered out, so no reload
        // happens.
        searchDisposable = queryObservable.debounce(300, TimeUnit.MILLISECONDS)
                .filter { query -> query.isNotEmpty() && query != params.query }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { query: String ->
                    params.query = query
                    // params.query is set first so the refresh requests the new query.
                    newsLoader.refresh()
                    // countItems is read directly after refresh() is called.
                    AnalyticsTracker.search(query, newsLoader.countItems)
                }
    }

    fun disposeSearch() {
        searchDisposable?.dispose()
        // Clearing the reference makes a repeated disposeSearch call do nothing.
        searchDisposable = null
    }
}
