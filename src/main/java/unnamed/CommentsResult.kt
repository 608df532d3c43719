package unnamed

/**
 * A page of comments read from storage.
 */
class CommentsResult(val comments: List<Comment>)
