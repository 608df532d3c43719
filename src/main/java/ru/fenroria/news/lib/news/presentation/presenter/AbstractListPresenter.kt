/*
 * Base presenter for a news list screen. It pages news through a NewsLoader, wraps each loaded
 * item as a list row, and drives an overflow menu and link resolution. Loader callbacks forward
 * loading, error and data states to viewState. Data passes through toListItems, where an optional
 * ads handler can alter the rows before they are shown. onFirstViewAttach starts the first list
 * and menu loads, and onDestroy disposes the loader, the menu and the link resolver. Subclasses
 * decide what selecting or deleting an item does through onItemSelected and onItemRemoved, which
 * receive the item's index and all loaded ids.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import io.reactivex.Single
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.news.presentation.view.ListFragmentView
import unnamed.NewsNavigationController
import unnamed.AdsHandler
import unnamed.AnalyticsTracker
import unnamed.ListFragmentPresenter
import unnamed.CommentsScreenType
import unnamed.GetMenuInteractor
import unnamed.ListItem
import unnamed.LinkResolver
import unnamed.LinkResolverImpl
import unnamed.MenuCache
import unnamed.OverflowMenu
import unnamed.NewsDetails
import unnamed.NewsLoader
import unnamed.NewsItemWrapper
import unnamed.Router
import unnamed.ItemFilter
import unnamed.RubricItem
import unnamed.RubricOpenedEvent
import unnamed.ThemeItem
import unnamed.ThemeOpenedEvent
import unnamed.ListItemsHolder

abstract class AbstractListPresenter<T : ListFragmentView> constructor(
        private val isNested: Boolean,
        protected val router: Router,
        protected val navigationController: NewsNavigationController,
        loadList: (Int, Int) -> Single<List<NewsDetails>>,
        resolveNewsLinkInteractor: LinkResolver,
        getMenuInteractor: GetMenuInteractor,
        private val adsHandler: AdsHandler<ListItem>? = null) : BasePresenter<T>(), ListFragmentPresenter {
    /**
     * The loader is built with UniqueNewsFilter. Its listener forwards every state to viewState,
     * and it routes loaded data through showNews.
     */
    protected val newsLoader: NewsLoader<NewsDetails> =
            NewsLoader<NewsDetails>(loadList, object : NewsLoader.Listener<NewsDetails> {
                override fun showError(showEmpty: Boolean, e: Throwable) {
                    viewState.showError(showEmpty, e)
                }

                override fun showLoading(show: Boolean) {
                    viewState.showLoading(show)
                }

                // Sends a DataNotFoundException with an empty message and passes isBottom as the
                // showEmpty flag.
                override fun onError(isBottom: Boolean) {
                    viewState.showError(isBottom, DataNotFoundException(""))
                }

                override fun onLoadingLabel(show: Boolean) {
                    viewState.showLoadingLabel(show)
                }

                override fun onBottomLoading(show: Boolean) {
                    viewState.showBottomLoading(show)
                }

                override fun showData(data: List<NewsDetails>) {
                    showNews(data)
                }

                override fun onErrorDetails(error: Throwable) {
                }
            }, UniqueNewsFilter())

    /**
     * The link callback is a lambda, so linkResolver, which is declared below, is read only when a
     * menu link is used, after construction has finished.
     */
    private val menuHandler: OverflowMenu = OverflowMenu(getMenuInteractor,
            // Link callback
            { link: String, title: String -> resolveLink(link, title) }, object : OverflowMenu.Callbacks {
        override fun onMenuLoaded(container: MenuCache) {
            viewState.setOverflowMenuData(container)
        }

        override fun onHotNew(hotNew: unnamed.GreetingItem) {

        }

        override fun onShowMenu(visible: Boolean) {
            viewState.showOverflowMenu(visible)
        }
    }, router, navigationController)

    private val linkResolver: LinkResolverImpl = LinkResolverImpl(resolveNewsLinkInteractor, router, navigationController)

    protected val navigationControllerProperty: NewsNavigationController
        get() = navigationController

    protected val newsLoaderProperty: NewsLoader<NewsDetails>
        get() = newsLoader

    protected val routerProperty: Router
        get() = router

    /**
     * An open hook called only by onFirstViewAttach. onRefresh and reloadList reset the loader
     * directly and do not go through this hook.
     */
    protected open fun resetList() {
        newsLoader.reset()
    }

    override fun onDestroy() {
        newsLoader.dispose()
        menuHandler.destroy()
        linkResolver.destroy()
        super.onDestroy()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        resetList()
        menuHandler.load()
    }

    override fun onBackPressed(): Boolean {
        router.back()
        return true
    }

    override fun onFavoriteClicked() {
        menuHandler.openFavorites()
    }

    override fun onHistoryClicked() {
        menuHandler.openHistory()
    }

    override fun onMenuClicked(): Boolean {
        menuHandler.toggle()
        return true
    }

    override fun onRefresh() {
        newsLoader.reset()
        menuHandler.load(true)
    }

    override fun onRubricSelected(rubricItem: RubricItem) {
        menuHandler.openRubric(rubricItem)
        AnalyticsTracker.send(RubricOpenedEvent(CommentsScreenType.Menu))
    }

    override fun onThemeSelected(themeItem: ThemeItem) {
        menuHandler.openTheme(themeItem)
        AnalyticsTracker.send(ThemeOpenedEvent(CommentsScreenType.Menu))
    }

    fun clearLoaded() {
        newsLoader.clearItems()
    }

    /**
     * The index is taken from the currently loaded items. If the id is not loaded, the index is -1
     * and updateReadTime sets nothing.
     */
    fun onNewsDeleted(newsId: Long) {
        val newsPosition = indexOfNews(newsId)
        val newsIds = mutableListOf<Long>()
        newsLoader.getItems().forEach { newsIds.add(it.newsId) }

        onItemRemoved(newsId, newsPosition, newsIds)
        updateReadTime(newsPosition)
    }

    /**
     * Does the same as onRefresh: it resets paging and forces a menu reload with load(true).
     */
    fun reloadList() {
        newsLoader.reset()
        menuHandler.load(true)
    }

    /**
     * In nested mode the view handles the click with only the id. Otherwise onItemSelected runs
     * only when the id is loaded. In both cases the item's last-visited time is stamped; for
     * example, clicking the third loaded item stamps index 2.
     */
    fun onNewsClicked(newsId: Long) {
        val newsPosition = indexOfNews(newsId)
        if (isNested) viewState.onListItemClicked(newsId)
        else if (newsPosition != -1) {
            val newsIds = mutableListOf<Long>()
            newsLoader.getItems().forEach { newsIds.add(it.newsId) }

            onItemSelected(newsId, newsPosition, newsIds)
        }
        updateReadTime(newsPosition)
    }

    fun openNewsList(newsId: Long, title: String) {
        AnalyticsTracker.send(RubricOpenedEvent(CommentsScreenType.List))
        menuHandler.openRubricById(newsId, title)
    }

    fun openSearch(): Boolean {
        navigationController.openSearch(router)
        return true
    }

    fun openNewsMenu(newsId: Long, title: String) {
        AnalyticsTracker.send(ThemeOpenedEvent(CommentsScreenType.List))
        navigationController.open(router, NewsNavigationController.Params(title = title, resource = newsId.toString()))
    }

    protected fun showNews(data: List<NewsDetails>) {
        viewState.showData(toListItems(data))
    }

    abstract fun onItemRemoved(newsId: Long, index: Int, newsIds: List<Long>)

    abstract fun onItemSelected(newsId: Long, index: Int, newsIds: List<Long>)

    /**
     * Any failure, such as the index -1 from indexOfNews, is swallowed, so the timestamp is simply
     * not set.
     */
    private fun updateReadTime(index: Int) {
        try {
            newsLoader.getItems()[index].lastVisitedTimeStamp = System.currentTimeMillis()
        } catch (ignored: Exception) {
        }
    }

    /**
     * A linear scan that returns the first position whose newsId matches, or -1 when there is
     * none.
     */
    private fun indexOfNews(newsId: Long): Int {
        newsLoader.getItems().forEachIndexed { i, it ->
            if (it.newsId == newsId) return i
        }
        return -1
    }

    /**
     * Each NewsDetails becomes one NewsItemWrapper, in the same order.
     */
    private fun toListItems(data: List<NewsDetails>): ListItemsHolder {
        val items = mutableListOf<ListItem>()
        data.forEach { items.add(NewsItemWrapper(it)) }
        // The return value of invoke is not used, so any ads must be inserted into items itself.
        adsHandler?.invoke(items)
        return ListItemsHolder(items)
    }

    private fun resolveLink(link: String, title: String) {
        linkResolver.resolve(link, title)
    }

    class UniqueNewsFilter : ItemFilter<NewsDetails> {
        private val links: HashSet<Long> = HashSet()
        /**
         * HashSet.add returns false for a repeat, so ids 5, 7, 5 give accept, accept, reject.
         * clear forgets all seen ids.
         */
        override fun accept(item: NewsDetails): Boolean = links.add(item.newsId)
        override fun clear() {
            links.clear()
        }
    }

    companion object
}
