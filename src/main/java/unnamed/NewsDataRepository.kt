package unnamed

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The news data the app's interactors ask for: the server's answers kept in the storage, and the storage alone
 * offline.
 */
interface NewsDataRepository {
    fun saveSlidePosition(id: Long, slidePosition: Int): Single<Boolean>
    fun getStories(): Observable<List<NewsStat>>
    fun getDailyBundle(rubricName: String, limit: Int): Single<DailyBundle>
    fun getNewsList(parameters: NewsListParams, page: Int, size: Int): Single<List<NewsDetails>>
    fun getUserVote(newsId: Long, regionId: Int): Single<String>
    fun getAutoData(regionId: Int): Single<AutoListCache>
    fun sendImagesPollAnswer(newsId: Long, regionId: Int, pollId: Long, answerId: Long): Single<ImagesPollResult?>
    fun sendUserVote(newsId: Long, regionId: Int, vote: String): Single<Boolean>
    fun setFavorite(newsId: Long, favorite: Boolean): Single<Boolean>
    fun getNewsPage(page: Int, size: Int): Single<List<NewsDetails>>
    fun getNewPosts(newPostsParams: NewPostsParams): Maybe<NewPostsResult>
    fun getStoredNewsPage(page: Int, size: Int): Single<List<NewsDetails>>
    fun getNewsListContainer(newsListParams: NewsListRequest): Single<NewsContainer>
    fun getDetails(params: DetailsParams): Single<NewsDetailsHolder>
    fun getPollResult(pollParams: PollParams): Single<PollResult>
    fun loadStories(isForcedUpdate: Boolean): Single<Boolean>
    fun sendMistake(mistakeParams: ActionParams): Single<Boolean>
    fun getRubricBundle(rubricName: String, limit: Int): Single<RubricBundle>
    fun getNewsStatus(): NewsStatus
    /** The stored header widgets, for the digest's widget section. */
    fun getWidget(): Observable<NewsStatus>
    fun checkMigration(): Maybe<Int>
    /** The stored config of the digest first, then the server's when it is due or asked for. */
    fun getDigestData(params: DigestParams): Observable<ConfigSnapshot>
    fun setNewsRead(regionId: Int, newsId: Long): Single<Long>
    fun isNewsRead(id: Long): Single<Boolean>
    fun sentReaction(id: Long, status: String): Single<Boolean>
    fun sendPollVote(pollParams: PollVote): Single<PollResult>
    fun getOpinions(): Single<List<Opinion>>
    fun getPollImages(newsId: Long, regionId: Int, pollId: Long): Single<Boolean>
}
