package unnamed

import io.reactivex.Flowable
import ru.fenroria.news.lib.comments.data.response.CommentObject
import ru.fenroria.news.lib.comments.data.response.NewAnswersObject

/**
 * The comments kept on the device: the article's comment pages, the user's comments, the answers to
 * the user with their count and the seen ones, and the draft answers.
 */
interface CommentRepository {
    fun storeComments(comments: Collection<CommentObject>)

    fun replaceComments(comments: Collection<CommentObject>)

    fun getComments(recordId: Long, page: Int, pageSize: Int, sorting: CommentSort, regionId: Int): CommentsResult

    fun saveComments(commentList: List<Comment>, recordId: Long, regionId: Int, deleteExisting: Int): Boolean

    fun insertMissingComments(commentList: List<Comment>, recordId: Long): List<Comment>

    fun deleteExpiredCommentsAsync()

    fun setAnswerCount(count: Int): Boolean

    fun decreaseAnswerCount(onValue: Int): Boolean

    fun observeAnswerCount(): Flowable<Int>

    fun saveAnswers(answers: NewAnswersObject): Boolean

    fun clearAnswerHolders(): Boolean

    fun getSeenAnswerIds(): Collection<Long>

    fun saveSeenAnswerIds(ids: Collection<Long>)

    fun clearSeenAnswers()

    fun saveAnswer(commentAnswer: CommentAnswer): Boolean

    fun getAnswer(recordId: Long, parentId: Long): CommentAnswer

    fun deleteAnswer(recordId: Long, parentId: Long): Boolean

    fun isRecordCommentSaved(recordId: Long, commentId: Long): Boolean
}
