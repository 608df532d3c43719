/*
 * Mutable comment record holding ids for itself, its parent and its record, along with author,
 * text, date, subtitle, vote counts and a hidden flag. Every field is a public var with a default,
 * and each update* method assigns exactly one field.
 */
package unnamed

open class CommentRecord : AnswerInitializable {
    var id: Long = 0L

    var date: String

    var subtitle: String

    var author: String

    var text: String

    var isHidden: Boolean = false

    var votesMinus: Int = 0

    var votesPlus: Int = 0

    var parentId: Long = 0L

    var recordId: Long = 0L

    /**
     * The string fields start as empty strings rather than null, so callers can read them before
     * any update call.
     */
    init {
        date = ""
        subtitle = ""
        author = ""
        text = ""
    }

    fun updateDate(date: String) {
        this.date = date
    }

    fun updateId(id: Long) {
        this.id = id
    }

    fun updateSubtitle(subtitle: String) {
        this.subtitle = subtitle
    }

    fun updateAuthor(author: String) {
        this.author = author
    }

    fun updateText(text: String) {
        this.text = text
    }

    fun updateVotesMinus(votesMinus: Int) {
        this.votesMinus = votesMinus
    }

    fun updateVotesPlus(votesPlus: Int) {
        this.votesPlus = votesPlus
    }

    fun updateParentId(parentId: Long) {
        this.parentId = parentId
    }

    fun updateRecordId(recordId: Long) {
        this.recordId = recordId
    }

    fun updateHidden(hidden: Boolean) {
        this.isHidden = hidden
    }
}
