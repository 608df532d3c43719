/*
 * Retrofit interface in which every endpoint takes its full address through @Url, so a base url
 * only applies to relative values. Every call returns an RxJava Single. Query parameters, form
 * fields and headers are passed in as string maps chosen by the caller.
 */
package unnamed

import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url
import ru.fenroria.news.lib.news.data.response.AutoDataResponse
import ru.fenroria.news.lib.news.data.response.DigestResponse
import ru.fenroria.news.lib.news.data.response.MenuResponse
import ru.fenroria.news.lib.news.data.response.NewPostsResponse
import ru.fenroria.news.lib.news.data.response.NewsDetailsResponse
import ru.fenroria.news.lib.news.data.response.NewsHitResponse
import ru.fenroria.news.lib.news.data.response.NewsListResponse
import ru.fenroria.news.lib.news.data.response.PollImagesResponse
import ru.fenroria.news.lib.news.data.response.PollResultResponse
import ru.fenroria.news.lib.news.data.response.StatusResponse
import ru.fenroria.news.lib.news.data.response.StoriesResponse
import ru.fenroria.news.lib.news.data.response.UserVoteResponse

/**
 * The news server's calls; each url and its parameters come from the remote config's template (ConfigRequest).
 */
interface NewsApiService {

    /**
     * Each GET here appends the query map's entries as url parameters to the given url.
     */
    @GET
    fun getNews(@Url url: String, @QueryMap query: Map<String, String>): Single<NewsListResponse>

    @GET
    fun getNewsDetails(@Url url: String, @QueryMap query: Map<String, String>): Single<NewsDetailsResponse>

    @GET
    fun getDigest(@Url url: String, @QueryMap query: Map<String, String>): Single<DigestResponse>

    @GET
    fun getMenu(@Url url: String, @QueryMap query: Map<String, String>): Single<MenuResponse>

    @GET
    fun getStories(@Url url: String, @QueryMap query: Map<String, String>): Single<StoriesResponse>

    @GET
    fun getAuto(@Url url: String, @QueryMap query: Map<String, String>): Single<AutoDataResponse>

    @GET
    fun getNewPosts(@Url url: String, @QueryMap query: Map<String, String>): Single<NewPostsResponse>

    @GET
    fun getUserVote(@Url url: String, @HeaderMap headers: Map<String, String>): Single<UserVoteResponse>

    @FormUrlEncoded
    @PUT
    fun sendUserVote(
        @Url url: String,
        @QueryMap query: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
        @FieldMap fields: Map<String, String>
    ): Single<StatusResponse>

    /**
     * A POST with no body, so only the url and the headers carry data.
     */
    @POST
    fun getNewsHit(@Url url: String, @HeaderMap headers: Map<String, String>): Single<NewsHitResponse>

    @FormUrlEncoded
    @POST
    fun sendMistake(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @FieldMap fields: Map<String, String>
    ): Single<StatusResponse>

    /**
     * Unlike the other calls, this POST sends a MultipartBody that the caller builds completely,
     * parts included.
     */
    @POST
    fun getPollResult(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: MultipartBody
    ): Single<PollResultResponse>

    /**
     * The JSON object's keys become the map's keys, each mapped to a separately parsed
     * PollResultResponse.
     */
    @GET
    fun getPollResults(@Url url: String, @HeaderMap headers: Map<String, String>): Single<Map<String, PollResultResponse>>

    @GET
    fun getPollImages(@Url url: String, @HeaderMap headers: Map<String, String>): Single<PollImagesResponse>

    /**
     * The answer to posting a choice is parsed as the same response type that getPollImages uses.
     */
    @POST
    fun sendPollAnswer(@Url url: String, @HeaderMap headers: Map<String, String>): Single<PollImagesResponse>
}
