package unnamed

/**
 * One page of an article's comments, with its top blocks and the article's whole comment count.
 */
data class CommentsContainer(
    val commentsList: List<CommentTree>,
    val topComments: TopComments? = null,
    val countAll: Long = 0
)

typealias CommentsResponse = CommentsContainer
