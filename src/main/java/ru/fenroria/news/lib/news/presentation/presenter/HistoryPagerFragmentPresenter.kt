/*
 * Drives a news pager over the reading history: the page loader fetches history entries for each
 * offset and limit and keeps only their newsId values, so the pager works with plain id lists.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.news.presentation.view.NewsPagerView
import unnamed.GetHistoryInteractor
import unnamed.Router

@InjectViewState
open class HistoryPagerFragmentPresenter(
    initialPosition: Int,
    initialList: List<Long>,
    getHistoryInteractor: GetHistoryInteractor,
    router: Router
) : AbstractPagerPresenter<NewsPagerView>(initialPosition, router, initialList, { offset: Int, limit: Int ->
    getHistoryInteractor
        .loadPage(offset, limit)
        .map { it.map { it.newsId } }
})
