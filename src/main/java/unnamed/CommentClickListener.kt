package unnamed

/**
 * What the comment rows and the comments block report to the screen that shows them (the article or the comment
 * list): sorting, votes, answers, menus, users, the top blocks and their headers.
 */
interface CommentClickListener {
    fun onSortingChange()

    fun getActualSort(): CommentSort

    fun onUserClicked(userId: Long)

    fun onMenuClicked(commentItem: CommentItem)

    fun onCommentClicked(commentId: Long)

    /** A comment in a user's list: the article it belongs to and its depth; screens without such lists ignore it. */
    fun onCommentClicked(commentId: Long, parentId: Long, newsUrl: String, commentRootDepth: Int) {}

    fun onVoteClicked(commentId: Long, plus: Boolean)

    fun onAnswerClicked(commentId: Long)

    fun onShowChildrenClicked(commentId: Long)

    fun onTopCommentsListIdChanged(listId: Int)

    fun getTopCommentsListId(): Int

    fun refreshComments()

    fun scrollToHeader(position: Int)

    /** The forum link shown instead of in-app comments. */
    fun onForumLinkClicked(url: String)

    /** The sort switch of the comments block; only screens with that block act on it. */
    fun onOrderSwitchClicked() {}
}
