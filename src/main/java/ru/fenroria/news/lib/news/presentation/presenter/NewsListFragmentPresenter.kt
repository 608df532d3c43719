/*
 * Presents a news list defined by NewsListRequestParams: the loader handed to
 * AbstractListPresenter fetches each page with those params, and the same params feed the
 * analytics event and both navigation calls. isNested decides which view method shows the offline
 * label, and NetworkManager is asked for connectivity each time the news loader emits. On first
 * attach the first item is reported together with the request kind. Selecting an item logs a
 * comment-list screen event and opens news details, while onItemRemoved opens the pager with the
 * same parameters and logs nothing.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import android.content.Context
import moxy.InjectViewState
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.news.presentation.view.NewsListFragmentView
import unnamed.NewsNavigationController
import unnamed.AdsHandler
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.CommentListScreenEvent
import unnamed.CommentsScreenType
import unnamed.EventAction
import unnamed.EventCategory
import unnamed.GetMenuInteractor
import unnamed.GetNewsListInteractor
import unnamed.LinkResolver
import unnamed.ListItem
import unnamed.NetworkManager
import unnamed.NewsAdsHelper
import unnamed.NewsPagerParams
import unnamed.NewsListRequestParams
import unnamed.PreferencesFacade
import unnamed.Router

@InjectViewState
open class NewsListFragmentPresenter(
    private val isNested: Boolean,
    private val getNewsListInteractor: GetNewsListInteractor,
    private val networkManager: NetworkManager,
    protected val params: NewsListRequestParams,
    adsHandler: AdsHandler<ListItem>,
    navigationController: NewsNavigationController,
    router: Router,
    resolveNewsLinkInteractor: LinkResolver,
    getMenuInteractor: GetMenuInteractor,
    private val preferencesFacade: PreferencesFacade
) : AbstractListPresenter<NewsListFragmentView>(
    isNested,
    router,
    navigationController,
    { offset, limit ->
        getNewsListInteractor.loadPage(params, offset, limit)
    }, resolveNewsLinkInteractor, getMenuInteractor, adsHandler) {

    private fun updateOfflineLabel() {
        // Nested lists use onOfflineLabelShown and top-level lists use showOfflineLabel; both
        // receive true when the device is offline.
        if (isNested) {
            viewState.onOfflineLabelShown(!networkManager.isOnline())
        } else {
            viewState.showOfflineLabel(!networkManager.isOnline())
        }
    }

    fun getAdsProvider(context: Context): NewsAdsHelper {
        // The cast throws ClassCastException if the application object is not a CoreApp.
        return (context.applicationContext as CoreApp).f().k()
    }


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        newsLoader
            .subscribe {
                // Runs on every emission, so the label reflects connectivity at each load, not
                // just at attach.
                updateOfflineLabel()
                viewState.onFirstElementShown(it[0].newsId, params.getKind())
            }

        AnalyticsTracker.logEvent(
            AnalyticsEvent(
                EventCategory.News,
                EventAction.LIST,
                params.getCategoryId(),
                sortOrder = params.getSortOrder(),
                label = newsLoader.getListId()
            )
        )
    }

    override fun onItemRemoved(index: Long, limit: Int, kids: List<Long>) {
        // The arguments are positional and must follow NewsPagerParams' parameter order;
        // onItemSelected passes the identical list, so both must be kept in step.
        navigationController.openNewsPager(
            router,
            NewsPagerParams(
                limit,
                kids,
                params.getCategoryId(),
                params.getSortOrder(),
                params.getRegion(),
                params.getTopic(),
                params.getTag(),
                params.getKind(),
                "",
                index,
                params.getFlag()
            )
        )
    }

    override fun onItemSelected(index: Long, limit: Int, ids: List<Long>) {
        AnalyticsTracker.logScreen(CommentListScreenEvent(CommentsScreenType.List))
        navigationController.openNewsDetails(
            router,
            NewsPagerParams(
                limit,
                ids,
                params.getCategoryId(),
                params.getSortOrder(),
                params.getRegion(),
                params.getTopic(),
                params.getTag(),
                params.getKind(),
                "",
                index,
                params.getFlag()
            )
        )
    }
}
