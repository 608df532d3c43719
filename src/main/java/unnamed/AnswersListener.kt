package unnamed

/**
 * What the rows of the answers to the user's comments report: a tap on the answer (its thread), the answer button
 * (the answered comment's link), a vote, and each row shown ([onAnswerShown], its adapter position).
 */
interface AnswersListener {
    fun onAnswerClicked(commentId: Long, newsUrl: String?)

    fun onAnswersButtonClicked(commentId: Long, newsUrl: String?)

    fun onVoteClicked(commentId: Long, parentId: Long, isPositive: Boolean)

    fun onAnswerShown(position: Int)
}

typealias AnswerClickListener = AnswersListener

/**
 * The commentator's profile: its answers tab reports as [AnswersListener]; its comments tab reports a tapped comment.
 */
interface CommentActionsListener : AnswersListener {
    fun onCommentClicked(commentId: Long, parentId: Long, newsUrl: String, commentRootDepth: Int)
}

/**
 * Shows the count of new answers.
 */
interface CommentCountView {
    fun showCount(count: Int)
}
