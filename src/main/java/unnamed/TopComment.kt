/*
 * A comment in one of the top blocks, with its author, its vote counts and its number of answers.
 */
package unnamed

data class TopComment(
    val childrenCount: Int,
    val date: String,
    val id: Long,
    val rating: Int,
    val text: String,
    val user: CommentUser,
    val votes: Int,
    val votesMinus: Int,
    val votesPlus: Int
)
