package unnamed

import ru.fenroria.news.lib.news.data.response.StoriesResponse
import ru.fenroria.news.lib.news.data.storage.entities.ParsedDigestBundle
import ru.fenroria.news.lib.news.data.storage.entities.details.ImagesPollStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsDetailsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsPostsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PollResultStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.menu.MenuStoredObject

interface NewsRepository2 {

    /**
     * Both getNewsDetails lookup keys are nullable, so callers may pass either newsId or alias.
     */
    fun getTitle(): hi7<String>

    fun getMenu(): hi7<MenuStoredObject>

    fun getPollResult(pollParams: PollVote): hi7<PollResultStoredObject>

    fun getNewsList(params: NewsListParams, page: Int, size: Int): hi7<List<NewsDetails>>

    /**
     * Unlike the other record calls, getCounter takes regionId before recordId, so check argument
     * order at call sites.
     */
    fun getNewsDetails(newsId: Long?, alias: String?, regionId: Int): hi7<NewsDetailsStoredObject>

    fun getNewPosts(newPostsParams: NewPostsParams): hi7<NewsPostsStoredObject>

    fun getStories(regionId: Int): hi7<StoriesResponse>

    fun getDigest(rubricName: String): hi7<ParsedDigestBundle>

    fun getAuto2(regionId: Int): hi7<AutoListCache>

    /**
     * Answers an images poll with answerId; gives the poll's state after the vote.
     */
    fun sendAnswer2(recordId: Long, regionId: Int, pollId: Long, answerId: Long): hi7<ImagesPollStoredObject>

    fun getPollImages(recordId: Long, regionId: Int, pollId: Long): hi7<ImagesPollStoredObject>

    fun getPollResults(pollParams: PollParams): hi7<List<PollResultStoredObject>>

    fun sendUserVote(recordId: Long, regionId: Int, vote: String): hi7<Boolean>

    fun getUserVote(recordId: Long, regionId: Int): hi7<String>

    fun getCounter(regionId: Int, recordId: Long): hi7<Long>

    fun sendAction(params: ActionParams): hi7<Boolean>
}
