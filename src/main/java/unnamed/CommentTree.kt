package unnamed

/**
 * One comment with its answers below it; level 0 is a top-level comment. Built from the server's
 * answer (as `data`) and from storage (as `comment`): both names read the same comment.
 */
data class CommentTree(
    val children: List<CommentTree>,
    val data: CommentData,
    val level: Int,
    val parent: CommentTree? = null,
    val cacheTimeStamp: Long = 0
) {
    val comment: CommentData get() = data
}

typealias Comment = CommentTree
