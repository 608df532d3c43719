/*
 * Immutable carrier of a comment's text, nick, record and parent ids, region values and xAppAuth
 * string.
 */
package unnamed

class CommentRequest(
    val recordId: Long,
    val parentId: Long,
    val text: String,
    val nick: String,
    val userRegion: Int,
    val xAppAuth: String,
    val regionId: Int
)
