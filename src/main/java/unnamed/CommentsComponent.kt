package unnamed

/**
 * The comments part's view of the app graph.
 */
interface CommentsComponent {
    fun commentsFeature(): CommentsFacade
}
