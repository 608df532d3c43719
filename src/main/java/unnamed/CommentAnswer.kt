package unnamed

/**
 * A comment's answer being written: the answered comment and the author's name when known, the
 * name typed for an anonymous answer, the text, the record and comment it answers, and the writer's profile
 * when signed in.
 */
class CommentAnswer(
    val parentComment: Comment?,
    val authorName: String?,
    var anonymousName: String,
    var isAnonymous: Boolean,
    var answerText: String,
    val recordId: Long,
    val parentId: Long,
    val profile: UserProfile? = null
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
