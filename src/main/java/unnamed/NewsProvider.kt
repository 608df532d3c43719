/*
 * Declares the calls the news layer makes to the server for titles, menus, news lists and details,
 * stories, digests, auto data, polls, votes, counters and actions. Every method returns an RxJava
 * Single, so each call ends with exactly one value or one error. Many calls take a regionId. The
 * interface itself sets no order in which the calls must be made.
 */
package unnamed

import io.reactivex.Single
import ru.fenroria.news.lib.news.data.response.StoriesResponse
import ru.fenroria.news.lib.news.data.storage.entities.ParsedDigestBundle
import ru.fenroria.news.lib.news.data.storage.entities.details.ImagesPollStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsDetailsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsPostsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PollResultStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.menu.MenuStoredObject

/** The news server's side of the news repository. */
interface NewsProvider {

    fun getTitle(): Single<String>

    fun getMenu(): Single<MenuStoredObject>

    /**
     * Takes a PollVote and gives one result, whereas getPollResults takes PollParams and gives a
     * list.
     */
    fun getPollResult(pollParams: PollVote): Single<PollResultStoredObject>

    fun getNewsList(params: NewsListParams, page: Int, size: Int): Single<List<NewsDetails>>

    /**
     * Both newsId and alias are nullable, and the interface does not require either one to be set.
     */
    fun getNewsDetails(newsId: Long?, alias: String?, regionId: Int): Single<NewsDetailsStoredObject>

    fun getNewPosts(newPostsParams: NewPostsParams): Single<NewsPostsStoredObject>

    fun getStories(regionId: Int): Single<StoriesResponse>

    fun getDigest(rubricName: String): Single<ParsedDigestBundle>

    fun getAutoData(regionId: Int): Single<AutoListCache>

    /**
     * Answers an images poll with answerId; gives the poll's state after the vote.
     */
    fun sendImagesPollAnswer(recordId: Long, regionId: Int, pollId: Long, answerId: Long): Single<ImagesPollStoredObject>

    fun getPollImages(recordId: Long, regionId: Int, pollId: Long): Single<ImagesPollStoredObject>

    fun getPollResults(pollParams: PollParams): Single<List<PollResultStoredObject>>

    fun sendUserVote(recordId: Long, regionId: Int, vote: String): Single<Boolean>

    fun getUserVote(recordId: Long, regionId: Int): Single<String>

    /**
     * The parameters come as regionId then recordId, the reverse of the vote and poll calls, so
     * positional arguments must follow this order.
     */
    fun getCounter(regionId: Int, recordId: Long): Single<Long>

    fun sendAction(params: ActionParams): Single<Boolean>
}
