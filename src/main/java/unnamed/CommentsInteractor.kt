/*
 * Wraps CommentsRepository calls in RxJava Singles that do their work on jobScheduler and deliver
 * results on uiScheduler. Despite its name, loadComments fetches complaint reasons for a region,
 * and sendComplaint submits a complaint about one comment.
 */
package unnamed

import ru.fenroria.news.lib.comments.data.response.CommentComplaintResponseObject

class CommentsInteractor constructor(
    private val jobScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val commentsRepository: CommentsRepository
) {

    fun loadComments(
        regionId: Int
    ): Single<List<CommentReason>> =
        commentsRepository.getComplaintReasons(regionId)
            .subscribeOn(jobScheduler)
            .observeOn(uiScheduler)

    /**
     * All five arguments go to the repository unchanged.
     */
    fun sendComplaint(
        regionId: Int,
        recordId: Long,
        commentId: Long,
        reason: Int,
        text: String
    ): Single<CommentComplaintResponseObject> =
        commentsRepository.complainAboutComment(
            regionId,
            recordId,
            commentId,
            reason,
            text
        )
            .subscribeOn(jobScheduler)
            .observeOn(uiScheduler)
}
