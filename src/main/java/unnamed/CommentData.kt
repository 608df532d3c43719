/*
 * Holds one comment with its author, parent link and vote counts.
 */
package unnamed

data class CommentData(
    val date: String,
    var id: Long,
    val inTop: Boolean,
    val parentId: Long,
    val parentPosition: Int,
    var text: String,
    val user: CommentUser,
    var votesMinus: Int,
    var votesPlus: Int
)
