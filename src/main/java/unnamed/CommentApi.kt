/*
 * Declares the backend calls for comments: posting, paging and sorting a record's comments,
 * voting, complaining, favorites, a profile's comments, and new-answer counting and read marking.
 * Each call returns a Single, and all but two take a region id.
 */
package unnamed

import ru.fenroria.news.lib.comments.data.response.CommentComplaintResponseObject
import ru.fenroria.news.lib.comments.data.response.NewAnswersObject

interface CommentApi {
    fun addComment(commentParams: CommentParams): Single<Boolean>
    fun getFavorites(regionId: Int): Single<List<FavoriteItem>>
    fun getProfileComments(profileId: Long, page: Int, pageSize: Int, regionId: Int): Single<ProfileComments>
    fun getComments(recordId: Long, regionId: Int): Single<CommentsResponse>
    /**
     * Paged and sorted form of getComments, returning the same CommentsResponse type.
     */
    fun getCommentsPage(recordId: Long, page: Int, pageSize: Int, sorting: CommentSort, regionId: Int): Single<CommentsResponse>
    fun complainAboutComment(regionId: Int, recordId: Long, commentId: Long, reason: Int, text: String): Single<CommentComplaintResponseObject>
    fun voteComment(recordId: Long, commentId: Long, vote: VoteType, regionId: Int): Single<VoteResult>
    fun getCommentCount(regionId: Int, profileId: String): Single<Int>
    /**
     * Yields a String, the same type as the profileId parameter of getCommentCount,
     * markCommentsRead and getNewAnswers.
     */
    fun getProfileId(): Single<String>
    fun markCommentsRead(currentRegionId: Int, profileId: String, ids: String): Single<Any>
    fun getNewAnswers(currentRegionId: Int, profileId: String): Single<NewAnswersObject>
    fun getComplaintReasons(regionId: Int): Single<List<ComplaintReason>>
}
