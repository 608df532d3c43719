package unnamed

/**
 * A comment to post: anonymously under [nick] or as the user, answering [parentId] (0 for none).
 */
class CommentParams(
    val isAnonymous: Boolean,
    val recordId: Long,
    val parentId: Long,
    val text: String,
    val nick: String
)
