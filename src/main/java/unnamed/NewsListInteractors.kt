package unnamed

/**
 * The news lists' interactors. Loaders ask for [limit] items after the first [offset]; the stores count pages
 * from 1, so offset / limit + 1 is the page.
 */
private fun page(offset: Int, limit: Int): Int = if (limit > 0) offset / limit + 1 else 1

/** A news list from the server (the stored news when offline), by its parameters. */
class GetNewsListInteractor(private val newsRepository: NewsDataRepository) {

    fun loadPage(params: NewsListParams, offset: Int, limit: Int): Single<List<NewsDetails>> =
        newsRepository.getNewsList(params, page(offset, limit), limit)

    fun loadPage(params: NewsListRequestParams, offset: Int, limit: Int): Single<List<NewsDetails>> =
        loadPage(params.toNewsListParams(), offset, limit)
}

/** The favourite news, newest first (stored on the device only). */
class GetFavoriteInteractor(private val newsRepository: NewsDataRepository) {

    fun load(skip: Int, take: Int): Single<List<NewsDetails>> = newsRepository.getStoredNewsPage(page(skip, take), take)
}

/** The news read, most recently read first (stored on the device only). */
class GetHistoryInteractor(private val newsRepository: NewsDataRepository) {

    fun loadPage(offset: Int, limit: Int): Single<List<NewsDetails>> = newsRepository.getNewsPage(page(offset, limit), limit)
}

/** Which news to mark or unmark as favourite. */
class SetFavoriteParams(val isFavorite: Boolean, val newsId: Long)

typealias FavoriteParams = SetFavoriteParams

/** Marks or unmarks a news as favourite; true when stored. The answer arrives on the main thread. */
class SetFavoriteNewsInteractor(private val newsRepository: NewsDataRepository) {

    fun execute(params: SetFavoriteParams): Single<Boolean> = newsRepository.setFavorite(params.newsId, params.isFavorite)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    fun setFavorite(params: SetFavoriteParams): Single<Boolean> = execute(params)
}

/** A news was marked ([isFavorite]) or unmarked as favourite; posted on the EventBus. */
class FavoriteChange(val isFavorite: Boolean, val newsId: Long) : Keyed

typealias FavoriteChangedEvent = FavoriteChange
