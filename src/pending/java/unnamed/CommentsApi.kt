package unnamed

import ru.fenroria.news.lib.comments.data.response.CommentComplaintResponseObject
import ru.fenroria.news.lib.comments.data.response.CommentDataResponseObject
import ru.fenroria.news.lib.comments.data.response.CommentsComplaintReasonsResponseObject
import ru.fenroria.news.lib.comments.data.response.CommentsResponseObject
import ru.fenroria.news.lib.comments.data.response.CommentsRulesResponseObject
import ru.fenroria.news.lib.comments.data.response.CountNewAnswersObject
import ru.fenroria.news.lib.comments.data.response.NewAnswersObject
import ru.fenroria.news.lib.comments.data.response.NewCommentsResponseObject
import ru.fenroria.news.lib.comments.data.response.UserCommentResponseObject

/**
 * Each method takes its URL and headers from the caller. Both the wrapper and its body are
 * nullable, so callers must handle null at each level.
 */
interface CommentsApi {
    /**
     * postComment and postComplaint also send a string map as the body. All other calls send only
     * the URL and headers.
     */
    @ev3
    @x96
    fun postComment(
        @jb8 url: String,
        @u74 headerMap: Map<String, String>,
        @yn3 body: Map<String, String>
    ): hi7<CommentDataResponseObject?>?

    @ht0
    fun removeComment(
        @jb8 url: String,
        @u74 headerMap: Map<String, String>
    ): hi7<Any?>?

    @ev3
    @x96
    fun postComplaint(
        @jb8 url: String,
        @u74 headerMap: Map<String, String>,
        @yn3 body: Map<String, String>
    ): hi7<CommentComplaintResponseObject?>?

    @y96
    fun getCommentData(
        @jb8 url: String,
        @u74 headerMap: Map<String, String>
    ): hi7<CommentDataResponseObject?>?

    @cz3
    fun getUserComment(
        @jb8 url: String,
        @u74 headerMap: Map<String, String>
    ): hi7<UserCommentResponseObject?>?

    @cz3
    fun getNewComments(
        @jb8 url: String,
        @u74 headerMap: Map<String, String>
    ): hi7<NewCommentsResponseObject?>?

    @cz3
    fun getComments(
        @jb8 url: String,
        @u74 headerMap: Map<String, String>
    ): hi7<CommentsResponseObject?>?

    @cz3
    fun getCommentsRules(
        @jb8 url: String,
        @u74 headerMap: Map<String, String>
    ): hi7<CommentsRulesResponseObject?>?

    @cz3
    fun getComplaintReasons(
        @jb8 url: String,
        @u74 headerMap: Map<String, String>
    ): hi7<CommentsComplaintReasonsResponseObject?>?

    @cz3
    fun getNewAnswersCount(
        @jb8 url: String,
        @u74 headerMap: Map<String, String>
    ): hi7<CountNewAnswersObject?>?

    @cz3
    fun getNewAnswers(
        @jb8 url: String,
        @u74 headerMap: Map<String, String>
    ): hi7<NewAnswersObject?>?
}
