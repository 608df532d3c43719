package unnamed

/** A comment of the top block, as the top comments list shows it. */
typealias TopCommentItem = TopComment

/**
 * Turns the top block's comments into comment rows (each marked as a top comment, without answers below it).
 */
object CommentItemMapper {
    fun map(comments: List<TopComment>): List<CommentItem> = comments.map {
        CommentItem(
            it.date, it.id, true, it.text,
            User(it.user.userId, it.user.nick, it.user.avatar, it.user.sex, it.user.trusted),
            it.childrenCount, it.votesMinus, it.votesPlus, 0, false
        )
    }
}
