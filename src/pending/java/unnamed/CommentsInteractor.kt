package unnamed

import ru.fenroria.news.lib.comments.data.response.CommentComplaintResponseObject

/**
 * Repository work runs on jobScheduler and results arrive on uiScheduler. subscribeOn sets where
 * the upstream runs, and observeOn sets where results are delivered.
 */
class CommentsInteractor constructor(
    private val jobScheduler: ConfigProvider,
    private val uiScheduler: ConfigProvider,
    private val commentsRepository: CommentsRepository
) {

    fun loadComments(
        regionId: Int
    ): Single<List<Comment>> =
        commentsRepository.getComments(regionId)
            .subscribeOn(jobScheduler)
            .observeOn(uiScheduler)

    fun sendComplaint(
        regionId: Int,
        recordId: Long,
        commentId: Long,
        reason: Int,
        text: String
    ): Single<CommentComplaintResponseObject> =
        commentsRepository.sendComplaint(
            regionId,
            recordId,
            commentId,
            reason,
            text
        )
            .subscribeOn(jobScheduler)
            .observeOn(uiScheduler)
}
