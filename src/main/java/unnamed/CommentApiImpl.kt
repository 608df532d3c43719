/*
 * Implements CommentApi over the comments server. Each call wraps its arguments in a request type,
 * and requestFacade turns that into a ConfigRequest. The full url, the headers and, for posts, the
 * body then go to the Retrofit service, and the response is mapped to the app's own types. Calls
 * that act for the user call userToken when the method is invoked, so a sign-in or sign-out takes
 * effect from the next call. getProfileId reads the stored id from preferences and makes no
 * request.
 */
package unnamed

import okhttp3.HttpUrl
import ru.fenroria.news.lib.comments.data.response.CommentComplaintResponseObject
import ru.fenroria.news.lib.comments.data.response.NewAnswersObject
import ru.fenroria.news.lib.comments.data.response.NewCommentsResponseObject
import ru.fenroria.news.lib.comments.data.response.parse
import ru.fenroria.news.lib.comments.data.response.parseToCommentsContainer

/**
 * The comments server: each call builds its request from the config's template and sends it through
 * the Retrofit service. [userToken] gives the signed-in user's token ("" for a guest).
 */
class CommentApiImpl(
    private val api: CommentsApi,
    private val requestFacade: RequestFacade,
    private val preferences: PreferencesStorage,
    private val userToken: () -> String
) : CommentApi {

    override fun addComment(commentParams: CommentParams): Single<Boolean> {
        // An anonymous comment is sent with an empty token instead of the user's.
        val request = CommentRequest(
            commentParams.recordId, commentParams.parentId, commentParams.text, commentParams.nick,
            0, if (commentParams.isAnonymous) "" else userToken(), 0
        )
        // Success is judged by whether the server's answer carries an id: an answer without one
        // maps to false rather than to an error.
        return requestFacade.request(PostCommentRequest(request))
            .flatMap { api.postComment(it.fullUrl(), it.headers(), it.body())!! }
            .map { it!!.id != null }
    }

    /**
     * The returned Single fails with UnsupportedOperationException for its subscriber; nothing is
     * thrown at the call itself.
     */
    override fun getFavorites(regionId: Int): Single<List<FavoriteItem>> =
        Single.error(UnsupportedOperationException("The comments server has no favourites request"))

    override fun getProfileComments(profileId: Long, page: Int, pageSize: Int, regionId: Int): Single<ProfileComments> =
        requestFacade.request(UserCommentsRequest(profileId, page, pageSize, regionId))
            .flatMap { api.getUserComment(it.fullUrl(), it.headers())!! }
            .map { response ->
                val page = NewCommentsResponseObject(response!!.comments).parseToCommentsContainer()
                // total is 0 when missing. The map pairs each comment id with its thread link and
                // skips comments that lack either: a comment with id 5 and a thread link gives the
                // entry 5 to that link.
                ProfileComments(page.commentsList, response.total ?: 0,
                    response.comments?.data?.data.orEmpty().mapNotNull { c -> c.id?.let { id -> c.links?.thread?.let { id to it } } }.toMap())
            }

    /**
     * Unlike getCommentsPage, this asks for the record's comments with no page, size or sorting.
     */
    override fun getComments(recordId: Long, regionId: Int): Single<CommentsResponse> =
        requestFacade.request(NewCommentsRequest(recordId, regionId))
            .flatMap { api.getNewComments(it.fullUrl(), it.headers())!! }
            .map { it!!.parseToCommentsContainer() }

    override fun getCommentsPage(recordId: Long, page: Int, pageSize: Int, sorting: CommentSort, regionId: Int): Single<CommentsResponse> =
        requestFacade.request(CommentsRequest(recordId, page, pageSize, sorting, regionId))
            .flatMap { api.getComments(it.fullUrl(), it.headers())!! }
            .map { it!!.parseToCommentsContainer() }

    /**
     * The complaint carries the user's token, along with the reason and the free text.
     */
    override fun complainAboutComment(regionId: Int, recordId: Long, commentId: Long, reason: Int, text: String): Single<CommentComplaintResponseObject> =
        requestFacade.request(CommentComplaintRequest(regionId, recordId, commentId, reason, text, userToken()))
            .flatMap { api.postComplaint(it.fullUrl(), it.headers(), it.body())!! }
            .map { it!! }

    /**
     * The vote's answer is read as plus and minus counts, each 0 when the server leaves it out.
     */
    override fun voteComment(recordId: Long, commentId: Long, vote: VoteType, regionId: Int): Single<VoteResult> =
        requestFacade.request(CommentVoteRequest(recordId, commentId, vote, regionId, userToken()))
            .flatMap { api.getCommentData(it.fullUrl(), it.headers())!! }
            .map { VoteResult(it!!.votesPlus ?: 0, it.votesMinus ?: 0) }

    /**
     * The number of new answers, or 0 when the response has no total.
     */
    override fun getCommentCount(regionId: Int, profileId: String): Single<Int> =
        requestFacade.request(UserAnswersRequest(RequestType.GET_NEW_ANSWERS_COUNT, regionId, profileId, userToken()))
            .flatMap { api.getNewAnswersCount(it.fullUrl(), it.headers())!! }
            .map { it!!.total ?: 0 }

    /**
     * fromCallable reads the preference only when the Single is subscribed, not when this method
     * is called.
     */
    override fun getProfileId(): Single<String> = Single.fromCallable { preferences.getProfileId() }

    /**
     * The ids go as one string into the DELETE_ANSWERS request.
     */
    override fun markCommentsRead(currentRegionId: Int, profileId: String, ids: String): Single<Any> =
        requestFacade.request(UserAnswersRequest(RequestType.DELETE_ANSWERS, currentRegionId, profileId, userToken(), ids))
            .flatMap { api.removeComment(it.fullUrl(), it.headers())!! }
            .map { it!! }

    /**
     * Built from the same UserAnswersRequest as the count and delete calls, differing only in its
     * RequestType.
     */
    override fun getNewAnswers(currentRegionId: Int, profileId: String): Single<NewAnswersObject> =
        requestFacade.request(UserAnswersRequest(RequestType.GET_NEW_ANSWERS, currentRegionId, profileId, userToken()))
            .flatMap { api.getNewAnswers(it.fullUrl(), it.headers())!! }
            .map { it!! }

    /**
     * The comment rules as HTML (the call CommentsApi.getCommentsRules makes).
     */
    fun getCommentsRules(regionId: Int): Single<String> =
        requestFacade.request(CommentRulesRequest(regionId))
            .flatMap { api.getCommentsRules(it.fullUrl(), it.headers())!! }
            .map { it!!.parse() }

    /**
     * The reasons a comment can be complained about for.
     */
    override fun getComplaintReasons(regionId: Int): Single<List<ComplaintReason>> =
        requestFacade.request(ComplaintReasonsRequest(regionId))
            .flatMap { api.getComplaintReasons(it.fullUrl(), it.headers())!! }
            .map { it!!.parse() }

    /** The url with its query: the service takes the whole address. */
    private fun ConfigRequest.fullUrl(): String =
        HttpUrl.get(toString()).newBuilder().apply {
            // Each query parameter is appended to the url parsed from the request's string form,
            // so the service receives one complete address. HttpUrl.get throws if that string is
            // not a valid url, and inside flatMap this becomes the Single's error.
            queryParams().forEach { (key, value) -> addQueryParameter(key, value) }
        }.build().toString()
}
