package unnamed

/**
 * A page of a user's comments and how many they have written in all.
 */
class ProfileComments(val comments: List<CommentTree>, val total: Int)
