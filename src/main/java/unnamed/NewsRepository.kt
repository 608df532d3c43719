/*
 * Declares the news data layer. It covers reads of settings, paged and searched news lists,
 * rubrics, poll votes, digest caches, titles, timestamps and sync state. It also covers writes of
 * news details, posts, stories, polls, votes, reactions, views, favorites, slide positions and
 * digests. Rubrics can be fetched once as a list or observed as an RxJava Flowable of stats. Nine
 * mutating methods report their outcome as a Boolean. Others, such as clearAll, saveNewsList and
 * saveDigestCache, return nothing.
 */
package unnamed

import io.reactivex.Flowable
import ru.fenroria.news.lib.news.data.response.StoriesResponse
import ru.fenroria.news.lib.news.data.storage.entities.ParsedDigestBundle
import ru.fenroria.news.lib.news.data.storage.entities.details.ImagesPollStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsDetailsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsPostsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PollResultStoredObject

interface NewsRepository {
    fun getSettings(): NewsStatus
    fun clearAll()
    fun saveImagesPoll(newsId: Long, poll: ImagesPollStoredObject)
    fun saveNewsDetails(newsDetails: NewsDetailsStoredObject): Boolean
    fun getPollVotes(newsId: Long, pollId: String): PollResult
    fun getLatestNews(page: Int, size: Int): List<NewsDetails>
    /**
     * Unlike getRubrics, this returns a Flowable, so one subscription can receive the rubric stats
     * more than once.
     */
    fun observeRubrics(): Flowable<List<NewsStat>>
    fun getRubrics(): List<Opinion>
    fun getRubricNews(rubricName: String, limit: Int): List<PhotoItem>
    fun getNewsPage(page: Int, size: Int): List<NewsDetails>
    fun saveSlidePosition(id: Long, slidePosition: Int): Boolean
    fun getNewsByRubric(rubricName: String, limit: Int): List<NewsArticle>
    fun addViews(newsId: Long, delta: Long): Boolean
    fun saveStories(storiesResponse: StoriesResponse, regionId: Int): Boolean
    fun sentReaction(id: Long, status: String): Boolean
    /**
     * The default lives on the interface, and Kotlin forbids overrides from declaring their own.
     * Any caller that omits saveUpdates therefore passes false, whichever implementation runs.
     */
    fun saveUserVote(newsId: Long, code: String, saveUpdates: Boolean = false)
    fun searchNews(parameters: NewsListParams, page: Int, size: Int): List<NewsDetails>
    /**
     * Both the id and the alias are nullable, so a caller may identify the item by either one. The
     * implementation decides which one wins when both are given.
     */
    fun loadNewsDetails(id: Long?, alias: String?): NewsDetailsHolder
    fun isSyncing(): Boolean
    fun savePollResults(pollResults: List<PollResultStoredObject>, newsId: Long): Boolean
    fun setFavorite(newsId: Long, favorite: Boolean): Boolean
    fun saveDigest(bundle: ParsedDigestBundle): Boolean
    fun deleteNews(id: Long): Boolean
    fun saveNewsPosts(newsId: Long, posts: NewsPostsStoredObject)
    /**
     * The result is nullable, so callers must handle the case where no snapshot comes back.
     */
    fun getFeedRequest(parameters: DigestParams): ConfigSnapshot?
    fun savePollResult(response: PollResultStoredObject, slidePosition: Long)
    fun getNewsTimestamp(newsId: Long): Long
    fun saveDigestCache(cache: AutoListCache)
    fun getDigestCache(): AutoListCache
    fun saveNewsList(dataList: List<NewsDetails>, request: NewsListParams)
    fun getDetails(recordId: Long): ImagesPollResult
    fun getNewsTitle(newsId: Long): String
    fun getLastSync(): DateSection
    fun searchNewsByParams(params: NewsListRequest): List<NewsDetails>
}
