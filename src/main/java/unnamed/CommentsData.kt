package unnamed

/** What a comments screen has loaded: the article's comments so far, its whole comment count and their order. */
data class CommentsData(val comments: List<Comment>, val count: Long, val sorting: CommentSort)
