/*
 * Shows the user's favorite news through AbstractListPresenter. Its loader fetches pages with
 * getFavoriteInteractor.load(skip, take). Items leave the local list in two ways: a FavoriteChange
 * event on the bus with isFavorite false, or a swipe once the server call succeeds. Both go
 * through removeFavorite, which redraws the list and either resets the loader or reports the new
 * first item. Tapping an item opens the news pager, and a removed-item callback opens the news
 * list instead.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.news.presentation.view.ListFragmentView
import unnamed.NewsNavigationController
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.CommentListScreenEvent
import unnamed.CommentsScreenType
import unnamed.EventBus
import unnamed.EventCategory
import unnamed.EventSection
import unnamed.FavoriteChange
import unnamed.GetFavoriteInteractor
import unnamed.GetMenuInteractor
import unnamed.getViewMode
import unnamed.LinkResolver
import unnamed.NewsPagerParams
import unnamed.PreferencesFacade
import unnamed.Router
import unnamed.SetFavoriteNewsInteractor
import unnamed.SetFavoriteParams

@InjectViewState
class FavoriteFragmentPresenter(
        private val eventBus: EventBus,
        private val setFavoriteNewsInteractor: SetFavoriteNewsInteractor,
        navigationController: NewsNavigationController,
        getFavoriteInteractor: GetFavoriteInteractor,
        isNested: Boolean,
        router: Router,
        resolveNewsLinkInteractor: LinkResolver,
        getMenuInteractor: GetMenuInteractor,
        private val preferencesFacade: PreferencesFacade)
    : AbstractListPresenter<ListFragmentView>(isNested, router, navigationController, { skip, take -> getFavoriteInteractor.load(skip, take) }, resolveNewsLinkInteractor, getMenuInteractor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        addToComposite(eventBus.events().subscribe({ e ->
            when (e) {
                is FavoriteChange -> {
                    if (!e.isFavorite) {
                        removeFavorite(e.newsId)
                    }
                }
            }
        }, {}))
        // Each list the loader delivers reports its first item's id at position 0 to the view.
        newsLoader.setListListener { list ->
            viewState.onFirstElementShown(list[0].id, 0)
        }
        // Tracked once per first attach, tagged with the loader's current id.
        AnalyticsTracker.track(AnalyticsEvent(EventCategory.News, EventSection.FAVORITES, currentId = newsLoader.currentId()))
    }

    private fun removeFavorite(newsId: Long) {
        // Only the first item with a matching id is removed; the break right after removeAt keeps
        // the shifted indices from being read.
        for (i in 0 until newsLoader.items.size){
            if (newsLoader.items[i].id == newsId) {
                newsLoader.items.removeAt(i)
                showNews(newsLoader.items)
                // With items [5, 7], removing 5 redraws [7] and reports 7 at position 0; removing
                // the last item resets the loader.
                if (newsLoader.items.size == 0) {
                    newsLoader.reset()
                } else {
                    viewState.onFirstElementShown(newsLoader.items[0].id, 0)
                }
                break
            }
        }
    }

    fun onItemSwiped(itemId: Long) {
        // The item is dropped only after the interactor succeeds, and an error leaves it in place.
        // If a bus event removes it as well, the second removeFavorite finds no match and does
        // nothing.
        addToComposite(setFavoriteNewsInteractor.execute(SetFavoriteParams(false, itemId)).subscribe({
            removeFavorite(itemId)
        }, {}))
    }

    // Left empty, so favorite clicks on this screen do nothing.
    override fun onFavoriteClicked() {
    }

    override fun onItemRemoved(newsId: Long, pos: Int, idList: List<Long>) {
        // Opens the list screen with the view mode taken from preferences; onItemSelected passes 0
        // in that slot.
        navigationController.navigateToNewsList(router,NewsPagerParams(
                pos, idList,
                null, null, null,
                null, null, preferencesFacade.getViewMode(), null, newsId))
    }

    override fun onItemSelected(newsId: Long, pos: Int, idList: List<Long>) {
        // Logs a favorites comment-list screen event before opening the news pager.
        AnalyticsTracker.track(CommentListScreenEvent(CommentsScreenType.Favorite))
        navigationController.navigateToNews(router, NewsPagerParams(
                pos, idList,
                null, null, null,
                null, null, 0, null, newsId))
    }
}
