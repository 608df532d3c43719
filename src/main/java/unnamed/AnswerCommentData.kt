package unnamed

/**
 * The answer form's data: the signed-in user's [profile] (null for a guest or an unfilled profile), the [author]
 * of the answered comment, the name typed for an anonymous answer, the anonymous flag and the text, for the
 * comment [commentId] (0: a new comment) of the record [recordId].
 */
class AnswerCommentData(
    val profile: UserProfile?,
    val author: String?,
    var name: String,
    var anonymous: Boolean,
    var text: String,
    val commentId: Long,
    val recordId: Long
) {
    fun toCommentAnswer(text: String = this.text) =
        CommentAnswer(null, author, name, anonymous, text, recordId, commentId, profile)
}

typealias AnswerData = AnswerCommentData
