/*
 * Serves news, stories, polls, digests and details by combining a local store (newsStorage) with a
 * remote source (newsProvider), picking one per call from networkManager.isNetworkEnabled(). Pure
 * storage reads and writes are wrapped in Single.fromCallable, so they run only when subscribed.
 * Network-backed calls usually save the remote reply to storage first and then read it back, so
 * callers get the stored form. The only mutable field, forceUpdate, links the two steps of
 * getDigestData: the stored-config step sets it, and the network step reads and clears it.
 * Details, poll results and stories each try storage first and fall back to the network through
 * switchIfEmpty.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.news.data.storage.entities.ParsedDigestBundle
import io.reactivex.Maybe
import io.reactivex.Observable
import ru.fenroria.news.lib.news.data.storage.entities.details.ImagesPollStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsDetailsStoredObject
import java.util.concurrent.TimeUnit

/**
 * All persistent state lives in newsStorage and migrationStorage; the only state kept here is
 * forceUpdate.
 */
class NewsRepositoryImpl(
    private val newsStorage: NewsRepository,
    private val newsProvider: NewsProvider,
    private val networkManager: NetworkManager,
    private val migrationStorage: MigrationStorage,
    private val preferencesFacade: PreferencesFacade
) : NewsDataRepository {
    /**
     * Set by getDigestConfigFromDb when the stored config is missing, unreadable or expired, and
     * read then cleared by getDigestBundle. It is volatile because Rx operators may touch it from
     * different threads.
     */
    @Volatile
    private var forceUpdate = false

    override fun saveSlidePosition(
        id: Long,
        slidePosition: Int
    ): Single<Boolean> {
        // The write runs at subscription, and the Single emits whatever saveSlidePosition returns.
        return Single.fromCallable {
            newsStorage.saveSlidePosition(id, slidePosition)
        }
    }

    override fun getStories(): Observable<List<NewsStat>> =
        newsStorage.observeRubrics().toObservable()

    override fun getDailyBundle(
        rubricName: String,
        limit: Int
    ): Single<DailyBundle> {
        // The bundle offset is always 0 here.
        return Single.fromCallable { newsStorage.getNewsByRubric(rubricName, limit) }
            .map { list -> DailyBundle(list, 0) }
    }

    override fun getNewsList(
        parameters: NewsListParams,
        page: Int,
        size: Int
    ): Single<List<NewsDetails>> {
        // Single.just evaluates its argument when the method is called, so connectivity is sampled
        // once; re-subscribing reuses that value.
        return Single.just(networkManager.isNetworkEnabled())
            .flatMap {
                if (it) getOnlineNewsFlow(parameters, page, size) else getOfflineNewsFlow(
                    parameters, page, size
                )
            }

    }

    override fun getUserVote(
        newsId: Long,
        regionId: Int
    ): Single<String> =
        Single.just(networkManager.isNetworkEnabled())
            .flatMap { online ->
                val votes = newsStorage.getNewsTitle(newsId)
                // A stored vote always wins. The network is asked only when nothing is stored and
                // the device is online; offline with nothing stored, the empty stored value is
                // emitted.
                if (votes.isEmpty() && online) {
                    newsProvider.getUserVote(newsId, regionId)
                        .doOnSuccess {
                            // Only a non-empty remote vote is saved, so an empty reply leaves
                            // storage empty and the next call asks the network again.
                            if (it.isNotEmpty()) newsStorage.saveUserVote(
                                newsId,
                                it
                            )
                        }
                } else Single.just(votes)

            }

    override fun getAutoData(regionId: Int): Single<AutoListCache> {
        return Single.just(networkManager.isNetworkEnabled())
            .flatMap {
                val auto = newsStorage.getDigestCache()
                // The digest cache is refreshed only when it is empty or expired and the device is
                // online. Offline, the cache is returned even if it is expired or empty.
                if ((auto.isEmpty() || auto.isExpired()) && it) {
                    newsProvider.getAutoData(regionId)
                        .doOnSuccess { newsStorage.saveDigestCache(it) }
                } else Single.just(auto)
            }
    }

    override fun sendImagesPollAnswer(
        newsId: Long,
        regionId: Int,
        pollId: Long,
        answerId: Long
    ): Single<ImagesPollResult?> {
        return Single.just(networkManager.isNetworkEnabled())
            .flatMap { online ->
                if (online) {
                    // doOnSuccess sits before onErrorReturn, so only a real server answer is
                    // saved; on failure the substitute object is not stored. The map then drops
                    // the value and reads getDetails(newsId), so the caller receives stored
                    // details in both cases.
                    newsProvider.sendImagesPollAnswer(
                        newsId,
                        regionId,
                        pollId,
                        answerId
                    ).doOnSuccess { newsStorage.saveImagesPoll(newsId, it) }
                        .onErrorReturn { ImagesPollStoredObject() }
                        .map { newsStorage.getDetails(newsId) }
                } else {
                    // Offline emits NoInternetConnectionException, since a Single cannot emit null.
                    Single.error<ImagesPollResult?>(NoInternetConnectionException())
                }
            }
    }

    override fun sendUserVote(newsId: Long, regionId: Int, vote: String): Single<Boolean> {
        return Single.just(networkManager.isNetworkEnabled())
            .flatMap {
                // The vote is stored locally, with the flag true, only when the server reports
                // success. Offline emits false without any request.
                if (it) newsProvider.sendUserVote(newsId, regionId, vote)
                    .doOnSuccess { isSuccessful ->
                        if (isSuccessful) {
                            newsStorage.saveUserVote(
                                newsId,
                                vote,
                                true
                            )
                        }
                    } else Single.just(false)
            }

    }

    override fun setFavorite(newsId: Long, favorite: Boolean): Single<Boolean> {
        return Single.fromCallable { newsStorage.setFavorite(newsId, favorite) }
    }

    override fun getNewsPage(page: Int, size: Int): Single<List<NewsDetails>> {
        return Single.fromCallable {
            newsStorage.getNewsPage(page, size)
        }
    }

    override fun getNewPosts(newPostsParams: NewPostsParams): Maybe<NewPostsResult> {
        // Completes empty when offline, or when the server returns null or empty posts. Only
        // non-empty posts are saved under recordId before they are mapped.
        return Single.just(networkManager.isNetworkEnabled())
            .filter { it }
            .flatMap {
                newsProvider.getNewPosts(newPostsParams)
                    .filter { !it.posts.isNullOrEmpty() }
                    .doOnSuccess {
                        newsStorage.saveNewsPosts(
                            newPostsParams.recordId,
                            it
                        )
                    }
                    .map { it.toNewPostsResult() }
            }

    }

    override fun getStoredNewsPage(page: Int, size: Int): Single<List<NewsDetails>> {
        return Single.fromCallable {
            newsStorage.getLatestNews(page, size)
        }
    }

    override fun getNewsListContainer(newsListParams: NewsListRequest): Single<NewsContainer> {
        // Each search result is wrapped in a new NewsContainer.
        return Single.fromCallable { newsStorage.searchNewsByParams(newsListParams) }
            .map { list -> NewsContainer(list) }
    }

    /**
     * Stored details are used unless forceUpdate is set, the article has no blocks, or
     * addPollIfNeeded replaced the container. Any of these falls back to the
     * remote load.
     */
    override fun getDetails(params: DetailsParams): Single<NewsDetailsHolder> {
        // getDetailsFromRemote(params) is built here, but its connectivity check and request run
        // only if the model Maybe completes empty.
        return getDetailsFromModel(params)
            .switchIfEmpty(getDetailsFromRemote(params))

    }

    override fun getPollResult(pollParams: PollParams): Single<PollResult> {
        // Tries four sources in order: non-outdated stored votes; a remote refresh that is saved
        // and re-read; stored votes again, even if outdated; and finally PollResult.empty().
        // Example: an outdated stored result while offline fails step one, step two is empty
        // because the device is offline, and step three returns the outdated result.
        return loadPollResult(pollParams)
            .filter { !it.isOutdated() }
            .switchIfEmpty(
                getPollResultFromCache(
                    pollParams
                )
            )
            .switchIfEmpty(loadPollResult(pollParams))
            .switchIfEmpty(Single.just(PollResult.empty()))
    }

    override fun loadStories(isForcedUpdate: Boolean): Single<Boolean> {
        // The region is read when loadStories is called, not at subscription.
        val regionId = preferencesFacade.getCurrentRegionId()
        return Single.just(networkManager.isNetworkEnabled())
            .flatMap {
                if (it) {
                    // Emits false while stories are present and not forced. An empty
                    // result, including a failed status read, triggers the prefetch.
                    updateDigestConfig(
                        isForcedUpdate
                    ).switchIfEmpty(getStoriesPrefetch(regionId))
                } else Single.just(false)
            }
    }

    private fun getStoriesPrefetch(regionId: Int): Single<Boolean> {
        // The stories reply is saved and saveStories' return value becomes the result. Any
        // failure, after the bad-request check, turns into false.
        return newsProvider.getStories(regionId)
            .map { newsStorage.saveStories(it, regionId) }
            .doOnError { clearStoriesOnBadRequest(it) }
            .onErrorResumeNext { _: Throwable -> Single.just(false) }
    }

    private fun clearStoriesOnBadRequest(error: Throwable) {
        // Acts only on HTTP 400 responses that carry an error body; other failures pass through
        // unchanged before being turned into false.
        if (error is HttpException && error.code() == 400 && error.response()?.errorBody() != null) {
            newsStorage.isSyncing()
        }
    }

    override fun sendMistake(mistakeParams: ActionParams): Single<Boolean> {
        return Single.just(networkManager.isNetworkEnabled())
            .flatMap {
                // Unlike sendUserVote, being offline is reported as a
                // NoInternetConnectionException error rather than false.
                if (it) newsProvider.sendAction(
                    mistakeParams
                ) else Single.error<Boolean>(NoInternetConnectionException())
            }
    }

    override fun getRubricBundle(
        rubricName: String,
        limit: Int
    ): Single<RubricBundle> {
        // The bundle offset is always 0 here.
        return Single.fromCallable { newsStorage.getRubricNews(rubricName, limit) }
            .map { list -> RubricBundle(list, 0) }
    }

    override fun getNewsStatus(): NewsStatus {
        // This runs synchronously on the caller's thread.
        return newsStorage.getSettings()
    }

    /**
     * Each subscription emits one settings snapshot and then completes.
     */
    override fun getWidget(): Observable<NewsStatus> = Observable.fromCallable { newsStorage.getSettings() }

    override fun checkMigration(): Maybe<Int> {
        return migrationStorage.getMigrationCount()
            .filter {
                // Emits the count only if migration is enabled, more than a day has passed since
                // the stored time, and the count is 24 or 55. Example: if the last time was 20
                // hours ago, the count is filtered out. A successful emission stores the current
                // time, so the next one comes at least a day later.
                migrationStorage.isMigrationEnabled()
                        && System.currentTimeMillis() - ONE_DAY_MILLIS > migrationStorage.getMigrationTime()
                        && (it == 24 || it == 55)
            }
            .doOnSuccess { migrationStorage.setMigrationTime(System.currentTimeMillis()) }
    }

    override fun getDigestData(params: DigestParams): Observable<ConfigSnapshot> {
        // concat subscribes to the stored step first and to the network step only after it
        // finishes, so forceUpdate is already set when getDigestBundle reads it. Example: refresh
        // false with a fresh stored config emits that config, and the network step is then
        // filtered out. With no stored config, only the network result is emitted.
        return Observable.concat(
            getDigestConfigFromDb(params).toObservable(),
            getDigestConfig(params).toObservable()
        )
    }

    override fun setNewsRead(
        regionId: Int,
        newsId: Long
    ): Single<Long> {
        // No connectivity check is made here. The returned counter is stored as the view count
        // before it is emitted.
        return newsProvider.getCounter(regionId, newsId)
            .doOnSuccess { newsStorage.addViews(newsId, it) }
    }

    override fun isNewsRead(id: Long): Single<Boolean> {
        // The timestamp is read eagerly when the method is called; any value above 0 counts as
        // read.
        return Single.just(newsStorage.getNewsTimestamp(id) > 0)
    }

    override fun sentReaction(
        id: Long,
        status: String
    ): Single<Boolean> {
        return Single.fromCallable { newsStorage.sentReaction(id, status) }
    }

    override fun sendPollVote(pollParams: PollVote): Single<PollResult> {
        // The votes are read back from storage after saving. Any failure, whether remote or in
        // storage, yields PollResult.empty().
        return newsProvider.getPollResult(pollParams)
            .doOnSuccess { newsStorage.savePollResult(it, pollParams.recordId) }
            .map { newsStorage.getPollVotes(pollParams.recordId, pollParams.pollId) }
            .onErrorReturn { PollResult.empty() }
    }

    override fun getOpinions(): Single<List<Opinion>> {
        return Single.fromCallable { newsStorage.getRubrics() }
    }

    private fun getPollResultFromCache(pollParams: PollParams): Maybe<PollResult> {
        // Unlike the Single.just pattern, connectivity is checked at subscription inside filter.
        // Errors and empty results both complete empty, so getPollResult moves on to its next
        // source.
        return Maybe.just(pollParams)
            .filter {
                networkManager.isNetworkEnabled()
            }
            .flatMap { params ->
                newsProvider.getPollResults(params)
                    .doOnSuccess { newsStorage.savePollResults(it, pollParams.recordId) }
                    .map {
                        newsStorage.getPollVotes(
                            pollParams.recordId, pollParams.pollId
                        )
                    }
                    .toMaybe()
            }
            .onErrorResumeNext { _: Throwable -> Maybe.empty<PollResult>() }
            .filter { !it.isEmpty() }
    }

    private fun loadPollResult(pollParams: PollParams): Maybe<PollResult> {
        // In RxJava 2, a null from the callable makes the Maybe complete empty, and so does an
        // empty result after the filter.
        return Maybe.fromCallable {
            newsStorage.getPollVotes(
                pollParams.recordId,
                pollParams.pollId
            )
        }
            .filter {
                !it.isEmpty()
            }
    }

    // Emits false (no loading needed) while stored stories are present (the stored stories keep no age to expire by)
    private fun updateDigestConfig(isForcedUpdate: Boolean): Maybe<Boolean> {

        // Example: two stored items with isForcedUpdate false emit false. The same items with
        // isForcedUpdate true complete empty, so loadStories runs the prefetch.
        return Maybe.fromCallable { newsStorage.getLastSync() }
            .filter { container ->
                container.items.isNotEmpty()
                        && !isForcedUpdate
            }
            .map { false }
            .onErrorResumeNext { _: Throwable -> Maybe.empty() }
    }

    private fun getDetailsFromModel(detailsParams: DetailsParams): Maybe<NewsDetailsHolder> {

        // A forceUpdate request skips storage entirely. Exceptions from loadNewsDetails become
        // empty, so they also fall back to the remote load.
        return Maybe.just(detailsParams)
            .filter { !it.forceUpdate }
            .map { parameters ->
                addPollIfNeeded(
                    detailsParams,
                    newsStorage
                        .loadNewsDetails(
                            parameters.newsId,
                            parameters.alias
                        )
                )
            }
            .filter { container ->

                container.details.detailsList.isNotEmpty()
            }
            .onErrorResumeNext { _: Throwable -> Maybe.empty() }
    }

    private fun getDetailsFromRemote(parameters: DetailsParams): Single<NewsDetailsHolder> {

        return Single.just(parameters)
            .flatMap {
                // Connectivity is checked at subscription; offline fails with
                // NoInternetConnectionException.
                if (networkManager.isNetworkEnabled()) {
                    newsProvider.getNewsDetails(
                        it.newsId, it.alias, it.regionId
                    )
                } else {
                    Single.error<NewsDetailsStoredObject>(
                        NoInternetConnectionException()
                    )
                }
            }
            .map { details ->

                details.alias = parameters.alias
                // alias is set before saving so the stored record carries the requested alias. A
                // failed save ends the Single with DataNotFoundException.
                if (!newsStorage.saveNewsDetails(details)) {
                    throw DataNotFoundException(
                        "Error at saving details to db"
                    )
                }
                details
            }
            .map { details ->
                sendDetailsPoll(parameters, details)
                // The result is re-read from storage so it has the same holder form as the model
                // path. The poll refresh has already been started above.
                newsStorage.loadNewsDetails(
                    details.id,
                    details.alias
                )
            }
    }

    private fun sendDetailsPoll(
        parameter: DetailsParams,
        details: NewsDetailsStoredObject
    ) {
        // Starts a fire-and-forget refresh for the first images poll in the fetched blocks.
        // Exceptions thrown while starting it are caught, so the details load continues.
        try {

            if (networkManager.isNetworkEnabled()) {
                val detailsList = details.detailsList
                if (detailsList != null) {
                    for (element in detailsList) {
                        if (element.imagesPoll != null) {
                            getPollImages(
                                details.id,
                                parameter.regionId,
                                element.imagesPoll!!.id
                            )
                                .subscribe()

                            return
                        }
                    }
                }
            }
        } catch (e1: Exception) {
        }
    }

    override fun getPollImages(
        newsId: Long,
        regionId: Int,
        pollId: Long
    ): Single<Boolean> {
        // Emits true after the poll is saved, and false when offline or on any error.
        return Single.just(networkManager.isNetworkEnabled())
            .flatMap { online ->
                if (online) {
                    newsProvider.getPollImages(
                        newsId, regionId, pollId
                    )
                        .map {
                            newsStorage.saveImagesPoll(
                                newsId, it
                            )
                            true
                        }
                        .onErrorReturn { false }
                } else {
                    Single.just(false)
                }
            }
    }

    // An images poll in the stored details triggers its refresh and an empty container,
    // so that the details are loaded from the network instead
    private fun addPollIfNeeded(
        detailsParams: DetailsParams,
        container: NewsDetailsHolder
    ): NewsDetailsHolder {
        // Offline, the stored container is kept even if it holds a poll. Only the first poll block
        // starts a refresh.
        try {
            if (networkManager.isNetworkEnabled()) {
                for (block in container.details.detailsList) {
                    if (block is ImagesPollResult) {
                        getPollImages(
                            container.details.id, detailsParams.regionId, block.id
                        )
                            .subscribe()
                        return NewsDetailsHolder(NewsDetails.empty())
                    }
                }
            }
        } catch (e1: Exception) {
        }

        return container
    }

    private fun getOnlineNewsFlow(
        parameters: NewsListParams,
        page: Int,
        size: Int
    ): Single<List<NewsDetails>> {
        return newsProvider.getNewsList(parameters, page, size)
            .map {
                // onEach changes the items in place, so the stored timestamps are part of both the
                // saved list and the emitted list.
                it.onEach { news ->
                    news.lastVisitedTimeStamp =
                        newsStorage.getNewsTimestamp(
                            news.id
                        )
                }
            }
            .doOnSuccess {
                newsStorage.saveNewsList(
                    it,
                    parameters
                )
            }
    }

    private fun getOfflineNewsFlow(
        parameters: NewsListParams,
        page: Int,
        size: Int
    ): Single<List<NewsDetails>> {
        // The offline path searches stored news with the same parameters, page and size.
        return Single.fromCallable { newsStorage.searchNews(parameters, page, size) }
    }

    private fun getDigestConfig(params: DigestParams): Maybe<ConfigSnapshot> {
        return getDigestBundle(params)
            .flatMap { isSuccessful ->
                if (isSuccessful) {
                    // When saveDigest returns false, the step fails with DataNotFoundException.
                    Maybe.fromCallable<ConfigSnapshot> { newsStorage.getFeedRequest(params) }
                } else {
                    Maybe.error<ConfigSnapshot>(DataNotFoundException("DigestConfig not found in db"))
                }
            }
    }

    private fun getDigestBundle(params: DigestParams): Maybe<Boolean> {
        // This runs only when forceUpdate or params.refresh is set. The flag is cleared before the
        // request, so a failed fetch does not repeat until the stored step sets it again. Offline
        // fails after 1500 ms.
        return Maybe.just(params)
            .filter { forceUpdate || params.refresh }
            .flatMap {
                forceUpdate = false
                if (networkManager.isNetworkEnabled()) {
                    newsProvider.getDigest(params.rubric).toMaybe()
                } else {
                    // offline: fail with a short delay
                    Maybe.timer(1500L, TimeUnit.MILLISECONDS)
                        .flatMap { Maybe.error<ParsedDigestBundle>(NoInternetConnectionException()) }
                }
            }
            .map { bundle -> newsStorage.saveDigest(bundle) }
    }

    private fun getDigestConfigFromDb(params: DigestParams): Maybe<ConfigSnapshot> {
        return Maybe.just(params)
            .filter { !it.refresh }
            .map { parameters ->
                newsStorage.getFeedRequest(parameters)
                    ?: throw DataNotFoundException("DigestConfig not found in db")
            }
            .doOnSuccess { forceUpdate = it.isExpired }
            .onErrorResumeNext { _: Throwable ->
                forceUpdate = true
                Maybe.empty<ConfigSnapshot>()
            }
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        private const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L
    }

    init {
        // Starts the title request on the io scheduler at construction; both its result and its
        // errors are ignored.
        newsProvider.getTitle().subscribeOn(Schedulers.io()).subscribe({ }, { })
    }
}
