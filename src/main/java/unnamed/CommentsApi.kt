/*
 * Declares the comment HTTP calls for Retrofit. Each call takes a full URL through @Url, so the
 * caller builds the address per request, and a header map that Retrofit sends as request headers.
 * Results come back as RxJava Single values that emit one parsed response object or an error.
 * Posting a comment and posting a complaint send form fields; fetching comment data uses PUT;
 * removal uses DELETE; the other calls are GETs.
 */
package unnamed

import io.reactivex.Single
import ru.fenroria.news.lib.comments.data.response.CommentComplaintResponseObject
import ru.fenroria.news.lib.comments.data.response.CommentDataResponseObject
import ru.fenroria.news.lib.comments.data.response.CommentsComplaintReasonsResponseObject
import ru.fenroria.news.lib.comments.data.response.CommentsResponseObject
import ru.fenroria.news.lib.comments.data.response.CommentsRulesResponseObject
import ru.fenroria.news.lib.comments.data.response.CountNewAnswersObject
import ru.fenroria.news.lib.comments.data.response.NewAnswersObject
import ru.fenroria.news.lib.comments.data.response.NewCommentsResponseObject
import ru.fenroria.news.lib.comments.data.response.UserCommentResponseObject
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * Return types are nullable both as the Single and as its item, so callers must handle null at
 * both levels.
 */
interface CommentsApi {
    @FormUrlEncoded
    @POST
    fun postComment(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @FieldMap body: Map<String, String>
    ): Single<CommentDataResponseObject?>?

    @DELETE
    fun removeComment(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): Single<Any?>?

    @FormUrlEncoded
    @POST
    fun postComplaint(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @FieldMap body: Map<String, String>
    ): Single<CommentComplaintResponseObject?>?

    @PUT
    fun getCommentData(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): Single<CommentDataResponseObject?>?

    @GET
    fun getUserComment(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): Single<UserCommentResponseObject?>?

    @GET
    fun getNewComments(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): Single<NewCommentsResponseObject?>?

    @GET
    fun getComments(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): Single<CommentsResponseObject?>?

    @GET
    fun getCommentsRules(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): Single<CommentsRulesResponseObject?>?

    @GET
    fun getComplaintReasons(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): Single<CommentsComplaintReasonsResponseObject?>?

    @GET
    fun getNewAnswersCount(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): Single<CountNewAnswersObject?>?

    @GET
    fun getNewAnswers(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): Single<NewAnswersObject?>?
}
