package unnamed

/**
 * Keeps the answer form's input: [saveDraft] the whole draft, [save] after a sent answer only the name and the
 * anonymous choice (the text is gone with the sent answer).
 */
class SaveCommentAnswerInteractor(private val commentsRepository: CommentsRepository) {

    fun saveDraft(data: AnswerCommentData): Single<Boolean> =
        commentsRepository.saveCommentAnswer(data.toCommentAnswer()).subscribeOn(Schedulers.io())

    fun save(data: AnswerCommentData): Single<Boolean> =
        commentsRepository.saveCommentAnswer(data.toCommentAnswer("")).subscribeOn(Schedulers.io())
}
