/*
 * Posts a reply comment by building parameters from a CommentAnswer and sending them through the
 * repository, which is told the answer was posted only on success. Work runs on jobScheduler and
 * results arrive on uiScheduler.
 */
package unnamed

import io.reactivex.Single
import ru.fenroria.news.lib.comments.domain.entity.NoProfileException

class CommentAnswerUseCase(
    private val jobScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val commentsRepository: CommentsRepository
) {

    private fun toCommentParams(commentAnswer: CommentAnswer): CommentParams {

        // This runs inside fromCallable, so the exception reaches subscribers as an error instead
        // of escaping execute.
        if (!commentAnswer.isAnonymous && commentAnswer.profile != null && !commentAnswer.profile.hasProfile) {
            throw NoProfileException()
        }

        val text = if (commentAnswer.isAnonymous || commentAnswer.profile == null) {
            commentAnswer.name
        } else {
            commentAnswer.profile.name
        }

        // A missing profile forces anonymous posting: isAnonymous false with profile null sends
        // true and commentAnswer.name.
        return CommentParams(commentAnswer.isAnonymous || commentAnswer.profile == null,
            commentAnswer.recordId,
            commentAnswer.parentId,
            commentAnswer.message,
            text)
    }

    fun execute(commentAnswer: CommentAnswer): Single<Boolean> {
        return Single.fromCallable {toCommentParams(commentAnswer)}.flatMap { params -> commentsRepository.addComment(params) }
            .doOnSuccess { isSuccessful: Boolean ->
                if (isSuccessful) {
                    commentsRepository.onAnswerPosted(commentAnswer.recordId, commentAnswer.parentId)
                }
            }
            .subscribeOn(jobScheduler)
            .observeOn(uiScheduler)
    }
}
