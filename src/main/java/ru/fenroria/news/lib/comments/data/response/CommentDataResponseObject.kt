/*
 * Holds one comment's fields exactly as received, all nullable; isEmpty counts missing or
 * zero-length text as empty, but whitespace-only text is not.
 */
package ru.fenroria.news.lib.comments.data.response

data class CommentDataResponseObject(
    val date: String?,
    val id: Long?,
    val inTop: Boolean?,
    val links: LinksObject?,
    val parentId: Long?,
    val text: String?,
    val user: UserObject?,
    val votesMinus: Int?,
    val votesPlus: Int?
) {
    fun isEmpty(): Boolean {
        return text == null || text.isEmpty()
    }
}
