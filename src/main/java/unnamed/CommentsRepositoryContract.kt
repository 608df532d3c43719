package unnamed

import io.reactivex.Completable
import io.reactivex.Observable
import ru.fenroria.news.lib.comments.data.response.CommentComplaintResponseObject
import ru.fenroria.news.lib.comments.data.response.CommentObject
import ru.fenroria.news.lib.comments.data.response.NewAnswersObject

/**
 * The comments as the screens reach them: the article's pages (from the server, or stored when offline), the new
 * comments pushed over the socket, votes, complaints, the user's comments and the answers to them with their count,
 * and the draft answers.
 */
interface CommentsRepositoryContract {
    fun saveComments(comments: Collection<CommentObject>)
    fun getComments(articleId: Long, regionId: Int, limit: Int, sorting: CommentSort, offset: Int): Single<CommentsPage>
    fun clearStorage()
    fun saveNewComments(comments: Collection<CommentObject>)
    fun voteComment(recordId: Long, commentId: Long, vote: VoteType, regionId: Int): Single<Boolean>
    fun getNewComments(recordId: Long, regionId: Int): Observable<List<Comment>>
    fun getUserComments(profileId: Long, page: Int, pageSize: Int, regionId: Int): Single<UserComments>
    fun deletePendingAnswers()
    fun loadAnswers(): Single<Int>
    fun setCurrentComment(comment: Comment): Single<Boolean>
    fun getCommentAnswer(recordId: Long, answerId: Long): Single<CommentAnswer>
    fun loadAnswers(regionId: Int, profileId: String): Single<Int>
    fun deleteAnswers(ids: Collection<Long>): Completable
    fun isRecordCommentSaved(recordId: Long, commentId: Long): Single<Boolean>
    fun addComment(commentParams: CommentParams): Single<Boolean>
    fun getAnswersCount(): Observable<Int>
    fun getProfileId(): Single<String>
    fun saveCommentAnswer(commentAnswer: CommentAnswer): Single<Boolean>
    fun getFavorites(regionId: Int): Single<List<FavoriteItem>>
    fun complainAboutComment(regionId: Int, recordId: Long, commentId: Long, reason: Int, text: String): Single<CommentComplaintResponseObject>
    fun getComplaintReasons(regionId: Int): Single<List<ComplaintReason>>
    fun getUserAnswers(offset: Int, profileId: String): Single<NewAnswersObject>
}

/** A page of an article's comments. */
typealias CommentsPage = CommentsContainer

/** A page of a user's comments with their total. */
typealias UserComments = ProfileComments

/** A reason a comment can be complained about for. */
typealias CommentReason = ComplaintReason
