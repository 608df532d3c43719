package unnamed

/**
 * parentComment and link (in a user's list: the comments of its article) default to null and may be omitted.
 * Equality covers every field, including user.
 */
data class CommentItem(val date: String, val id: Long, val inTop: Boolean, val text: String, val user: User, val childrenSize: Int, val votesMinus: Int, val votesPlus: Int, val level: Int, val isDarkBackground: Boolean, val parentComment: ParentComment? = null, val link: String? = null)
