package unnamed

/**
 * The author of a comment as the server names them.
 */
data class CommentUser(
    val avatar: String,
    val email: String,
    val userId: Long,
    val link: String,
    val nick: String,
    val sex: String,
    val trusted: Boolean
)
