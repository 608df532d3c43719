package unnamed

import android.content.Context
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.news.presentation.ui.fragment.AbstractPagerFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsListFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsPagerFragment

/**
 * The news screens' navigation controller: opens, on the router it is given, the article pager over a list of news
 * ids, the news lists of a rubric, theme or tag, search, and goes back. Screens come from ScreensKt.
 */
class NewsNavigationController(private val preferencesFacade: PreferencesFacade) {

    /** A theme's news list: [resource] is the theme's id. */
    class Params(val title: String, val resource: String)

    /** A rubric's news list ([rubric], its name) or a theme's ([id]). */
    class ListParams(val title: String, val rubric: String = "", val id: String = "")

    /** A news list named by a theme id ([id]) or a tag ([tag]), titled [alias]. */
    class Target(val alias: String, val id: String = "", val tag: String = "")

    /** The article pager over params.ids, at the position of params.newsId (or params.position). */
    fun openNewsDetails(router: Router, params: NewsPagerParams) = router.navigateTo(newsPagerScreen(pagerParams(params)))

    fun openNewsPager(router: Router, params: NewsPagerParams) = openNewsDetails(router, params)

    fun openNews(router: Router, params: NewsPagerParams) = openNewsDetails(router, params)

    fun navigateToNews(router: Router, params: NewsPagerParams) = openNewsDetails(router, params)

    fun navigateToNewsList(router: Router, params: NewsPagerParams) = openNewsDetails(router, params)

    fun openNewsList(router: Router, params: NewsPagerParams) = openNewsDetails(router, params)

    /** From history the pager pages through the history; otherwise through the news lists. */
    fun openDetails(router: Router, params: NewsPagerParams, isFromHistory: Boolean) {
        if (isFromHistory) {
            router.navigateTo(historyPagerScreen(AbstractPagerFragment.FragmentParams(position(params), ids(params))))
        } else {
            openNewsDetails(router, params)
        }
    }

    fun open(router: Router, params: Params) =
        router.navigateTo(newsListScreen(NewsListFragment.NewsListParams(params.title, theme = params.resource)))

    fun openNewsList(router: Router, params: ListParams) = router.navigateTo(
        newsListScreen(NewsListFragment.NewsListParams(params.title, rubric = params.rubric, theme = params.id))
    )

    fun navigate(router: Router, target: Target) = router.navigateTo(
        newsListScreen(NewsListFragment.NewsListParams(target.alias, theme = target.id, tag = target.tag))
    )

    fun openFavorites(router: Router) = router.navigateTo(favoriteScreen())

    fun openHistory(router: Router) = router.navigateTo(historyScreen())

    fun openSearch(router: Router) = router.navigateTo(searchScreen())

    fun back(router: Router) = router.exit()

    private fun ids(params: NewsPagerParams): List<Long> =
        params.ids.ifEmpty { listOf(params.newsId) }

    private fun position(params: NewsPagerParams): Int {
        val index = ids(params).indexOf(params.newsId)
        return if (index >= 0) index else params.position.coerceAtLeast(0)
    }

    private fun pagerParams(params: NewsPagerParams) = NewsPagerFragment.FragmentParams(
        position(params), ids(params),
        params.rubric.orEmpty(), params.theme.orEmpty(), params.tag.orEmpty(), params.format.orEmpty(),
        params.regionId ?: preferencesFacade.getRegionId(), false
    )
}

/**
 * Builds the news screens' navigation controller from a context of the app.
 */
object ComponentFactory {
    fun create(context: Context): NewsNavigationController =
        NewsNavigationController((context.applicationContext as CoreApp).appComponent().preferences)

    fun createNewsNavigationController(context: Context): NewsNavigationController = create(context)

    fun get(context: Context): NewsNavigationController = create(context)
}
