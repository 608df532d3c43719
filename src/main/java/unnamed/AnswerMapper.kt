package unnamed

import ru.fenroria.news.lib.comments.data.response.CommentObject

/**
 * Turns a comment of the server's answer into the record kept in the user's comment list.
 */
object AnswerMapper {
    fun toRecord(comment: CommentObject): CommentRecord = CommentRecord().apply {
        val data = comment.data
        updateId(data?.id ?: 0)
        updateDate(data?.date.orEmpty())
        updateAuthor(data?.user?.nick.orEmpty())
        updateSubtitle(data?.links?.thread.orEmpty())
        updateText(data?.text.orEmpty())
        updateVotesMinus(data?.votesMinus ?: 0)
        updateVotesPlus(data?.votesPlus ?: 0)
        updateParentId(data?.parentId ?: 0)
    }
}
