package unnamed

/**
 * Hands a comment's vote to the row that shows it: a row subscribes under its comment's id when bound and leaves when
 * recycled, so a vote confirmed later reaches only a row still showing that comment.
 */
class CommentListController {

    private val listeners = HashMap<Long, VoteListener>()

    fun subscribe(id: Long, listener: VoteListener) {
        listeners[id] = listener
    }

    fun unsubscribe(id: Long) {
        listeners.remove(id)
    }

    fun incrementVotes(id: Long, positive: Boolean) {
        listeners[id]?.incrementVotes(id, positive)
    }
}

/** A comment row told that a vote for its comment was counted. */
interface VoteListener {
    fun incrementVotes(id: Long, positive: Boolean)
}
