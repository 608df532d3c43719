package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Opens a link tapped in a screen: resolves it (LinkResolver) and opens the news it names through the navigation
 * controller, or the in-app browser (ForumActivity) for a url the app has no screen for. Only the latest link is
 * followed: a new one cancels the one still resolving.
 */
class NewsLinkHandler(
    private val linkResolver: LinkResolver,
    private val router: Router,
    private val navigationController: NewsNavigationController
) {
    private var disposable: Disposable? = null
    private var lastLink: String = ""
    private var lastTitle: String = ""

    /** The link resolved off the main thread; the result arrives on it. */
    fun resolve(link: String): Single<LinkResult> {
        lastLink = link
        return linkResolver.resolve(link)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /** Resolves the link and opens what it names. */
    fun resolve(link: String, title: String) {
        disposable?.dispose()
        lastTitle = title
        disposable = resolve(link).subscribe({ open(it, title) }, { handleError(it) })
    }

    fun openLink(link: String, title: String) = resolve(link, title)

    /** The article on screen: its own link and title are kept, not opened (it is already open). */
    fun setNewsLinks(url: String?, title: String?) {
        lastLink = url.orEmpty()
        lastTitle = title.orEmpty()
    }

    fun open(linkResult: LinkResult, title: String) {
        when (linkResult) {
            is RegionRecordKey -> openNews(linkResult.recordId, linkResult.regionId?.toIntOrNull())
            is LinkResultPhoto -> openNews(linkResult.id(), null)
            is LinkResultArticle -> openNews(linkResult.id(), null)
            is UrlHolder -> router.navigateTo(forumScreen(ForumParams(linkResult.url, title)))
        }
    }

    /** A link that could not be resolved opens as it is in the in-app browser; a blank one opens nothing. */
    fun handleError(error: Throwable) {
        if (lastLink.isNotBlank()) router.navigateTo(forumScreen(ForumParams(lastLink, lastTitle)))
    }

    fun clear() {
        disposable?.dispose()
        disposable = null
    }

    fun destroy() = clear()

    fun release() = clear()

    private fun openNews(recordId: String, regionId: Int?) {
        val newsId = recordId.toLongOrNull() ?: return
        navigationController.openNewsDetails(
            router, NewsPagerParams(position = 0, ids = listOf(newsId), regionId = regionId, newsId = newsId)
        )
    }
}

typealias LinkResolverImpl = NewsLinkHandler
typealias NewsLinkResolver = NewsLinkHandler
typealias LinkNavigator = NewsLinkHandler
typealias NewsLinkNavigator = NewsLinkHandler
