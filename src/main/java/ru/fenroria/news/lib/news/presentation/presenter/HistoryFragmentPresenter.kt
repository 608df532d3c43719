/*
 * Shows the reading history as a list, reusing AbstractListPresenter with a page loader that asks
 * GetHistoryInteractor for each offset and limit. On first attach it reports the first loaded item
 * to the view and logs a history analytics event labelled with the loader's list id. The item
 * callbacks hand the chosen id and the id list to the navigation controller. onItemRemoved opens
 * the news pager, and onItemSelected logs a comment-list screen event and opens the news list.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import ru.fenroria.news.lib.news.presentation.view.ListFragmentView
import unnamed.NewsNavigationController
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.CommentListScreenEvent
import unnamed.CommentsScreenType
import unnamed.EventAction
import unnamed.EventCategory
import unnamed.GetHistoryInteractor
import unnamed.GetMenuInteractor
import unnamed.getViewMode
import unnamed.LinkResolver
import unnamed.NewsPagerParams
import unnamed.PreferencesFacade
import unnamed.Router
import moxy.InjectViewState

@InjectViewState
class HistoryFragmentPresenter(
    getHistoryInteractor: GetHistoryInteractor,
    isNested: Boolean,
    router: Router,
    navigationController: NewsNavigationController,
    resolveNewsLinkInteractor: LinkResolver,
    getMenuInteractor: GetMenuInteractor,
    private val preferencesFacade: PreferencesFacade
) : AbstractListPresenter<ListFragmentView>(
    isNested,
    router,
    navigationController,
    { offset, limit ->
        getHistoryInteractor.loadPage(offset, limit)
    }, resolveNewsLinkInteractor, getMenuInteractor
) {


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        newsLoader
            .subscribe {
                // Kind 0 is passed here, where the news list presenter passes its request kind.
                viewState.onFirstElementShown(it[0].newsId, 0)
            }
        AnalyticsTracker.logEvent(
            AnalyticsEvent(
                EventCategory.News,
                EventAction.HISTORY,
                label = newsLoader.getListId()
            )
        )
    }

    override fun onItemRemoved(index: Long, limit: Int, kids: List<Long>) {
        navigationController.openNewsPager(
            router,
            NewsPagerParams(
                limit,
                kids,
                viewMode = preferencesFacade.getViewMode(),
                newsId = index
            )
        )
    }

    override fun onItemSelected(index: Long, limit: Int, ids: List<Long>) {
        AnalyticsTracker.logScreen(CommentListScreenEvent(CommentsScreenType.History))
        navigationController.openNewsList(
            router,
            NewsPagerParams(limit, ids, newsId = index)
        )
    }

    override fun onHistoryClicked() {
    }
}
