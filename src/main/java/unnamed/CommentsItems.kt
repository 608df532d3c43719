package unnamed

/**
 * The title row of an article's comments block: the count and the sorting in use.
 */
class CommentsBlockTitleItem(private var commentsCount: Long, val sorting: CommentSort) {
    fun getCommentsCount(): Long = commentsCount

    fun setCommentsCount(count: Long) {
        commentsCount = count
    }
}

/** The row with the article's comment count that ends an article. */
class CommentsCountItem(private var commentsCount: Long) {
    fun getCommentsCount(): Long = commentsCount

    fun setCommentsCount(count: Long) {
        commentsCount = count
    }
}

/** The link to the article's forum, shown instead of in-app comments, with the comment count text. */
class ForumLinkItem(val url: String, val commentsCount: Long)
