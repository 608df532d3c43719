package unnamed

/**
 * A page of a user's comments and how many they have written in all; [threads]: each comment's id → the link of
 * the comments of its article.
 */
class ProfileComments(val comments: List<CommentTree>, val total: Int, val threads: Map<Long, String> = emptyMap())
