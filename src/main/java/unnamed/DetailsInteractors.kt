package unnamed

/**
 * The article's details, stored or from the server (forceUpdate skips the stored copy).
 */
class GetNewsDetailsInteractor(private val newsRepository: NewsDataRepository) {
    fun getNewsDetails(params: DetailsParams): Single<NewsDetailsHolder> = newsRepository.getDetails(params)
}

/**
 * The live posts of a broadcast added since the last ones seen; completes empty when there are none or offline.
 */
class GetNewsUpdatesInteractor(private val newsRepository: NewsDataRepository) {
    fun getUpdates(params: NewPostsParams): Maybe<NewPostsResult> =
        newsRepository.getNewPosts(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * Marks the article read on the server (its views counter); emits the views the server added.
 */
class SetReadNewsDetailsInteractor(private val newsRepository: NewsDataRepository) {
    fun setRead(params: ReadNewsParams): Single<Long> =
        newsRepository.setNewsRead(params.regionId, params.newsId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

typealias SetReadNewsDetailsNewsInteractor = SetReadNewsDetailsInteractor

class ReadNewsParams(val regionId: Int, val newsId: Long)

/**
 * Keeps the article's photos and the one tapped, for the gallery screen to show.
 */
class SetGalleryListInteractor(private val sessionStorage: SessionStorage) {
    fun setGalleryList(params: PhotoGalleryParams): Single<Boolean> =
        Single.fromCallable { params.photos.isNotEmpty() && sessionStorage.setGalleryBundle(params) }
}

/**
 * The results of a poll of the article: stored ones while fresh, else from the server.
 */
class GetPollDataInteractor(private val newsRepository: NewsDataRepository) {
    fun execute(params: PollParams): Single<PollResult> =
        newsRepository.getPollResult(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * Sends the reader's answers to a poll; emits the poll's new results.
 */
class SendPollDataInteractor(private val newsRepository: NewsDataRepository) {
    fun execute(vote: PollVote): Single<PollResult> =
        newsRepository.sendPollVote(vote)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
