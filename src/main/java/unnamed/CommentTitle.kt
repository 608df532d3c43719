package unnamed

/**
 * The title row of a comment list: the count of comments, or (isNew) the header of the new answers.
 */
class CommentTitle(val count: Int, val isNew: Boolean = false)

/** The header of the answers to the user's comments. */
typealias HeaderObject = CommentTitle

/** The header of a user's comments with their total. */
typealias CommentsHeader = CommentTitle
