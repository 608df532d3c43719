package unnamed

import io.reactivex.functions.BiFunction

/**
 * The kept draft of an answer to the comment [commentId] of the record [recordId], with the signed-in user's
 * profile; delivered on the main thread.
 */
class GetCommentAnswerInteractor(
    private val commentsRepository: CommentsRepository,
    private val profileFacade: ProfileFacade
) {
    fun getCommentAnswer(commentId: Long, recordId: Long): Single<AnswerCommentData> =
        commentsRepository.getCommentAnswer(recordId, commentId).subscribeOn(Schedulers.io())
            .zipWith(profileFacade.getUserProfile(false), BiFunction { answer: CommentAnswer, profile: UserProfile ->
                AnswerCommentData(
                    profile.takeUnless { it.isEmpty },
                    answer.parentComment?.data?.user?.nick ?: answer.authorName,
                    answer.anonymousName, answer.isAnonymous, answer.answerText, commentId, recordId
                )
            })
            .observeOn(AndroidSchedulers.mainThread())
}
