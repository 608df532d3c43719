package unnamed

/**
 * A comment's answer being written: the answered comment and the author's name when known, the
 * name typed for an anonymous answer, the text, and the record and comment it answers.
 */
class CommentAnswer(
    val parentComment: Comment?,
    val authorName: String?,
    var anonymousName: String,
    var isAnonymous: Boolean,
    var answerText: String,
    val recordId: Long,
    val parentId: Long
) {
    val name: String get() = anonymousName

    val message: String get() = answerText

    companion object {
        /**
         * An empty draft answering nothing yet.
         */
        fun create() = CommentAnswer(null, null, "", false, "", 0, 0)
    }
}
