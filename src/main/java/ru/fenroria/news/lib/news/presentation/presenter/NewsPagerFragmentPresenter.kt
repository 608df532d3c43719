/*
 * Drives a news pager over a parameterised news list: the loader fetches pages with the given
 * params and reduces each page to its news ids. Construction also requests an interstitial ad for
 * the starting article.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import android.app.Activity
import moxy.InjectViewState
import ru.fenroria.news.lib.news.presentation.view.NewsPagerView
import unnamed.GetNewsListInteractor
import unnamed.InterstitialAdStore
import unnamed.NewsListRequestParams
import unnamed.Router

@InjectViewState
open class NewsPagerFragmentPresenter(
    initialPosition: Int,
    initialList: List<Long>,
    getNewsListInteractor: GetNewsListInteractor,
    params: NewsListRequestParams,
    router: Router,
    interstitialAdStore: InterstitialAdStore,
    activity: Activity
) : AbstractPagerPresenter<NewsPagerView>(
    initialPosition,
    router,
    initialList,
    { offset: Int, limit: Int ->
        getNewsListInteractor
            .loadPage(params, offset, limit)
            .map { it.map { it.newsId } }
    }
) {
    init {
        // getOrNull covers an empty list and negative or too-large positions, falling back to id
        // 0; with 3 ids and position 5 the ad is requested for 0.
        val newsId = initialList.getOrNull(initialPosition) ?: 0L
        interstitialAdStore.showInterstitial(newsId, activity)
    }
}
