package ru.fenroria.news.lib.comments.data.response

/**
 * One answer to the user's comments. parentAnswersObject is not filled by Gson: the presenter sets
 * it from the response's parents map, keyed by parentId as a string.
 */
data class AnswersObject(
    val id: Long? = null,
    val date: String? = null,
    val directParentId: Long? = null,
    val inTop: Boolean? = null,
    val links: LinksObject? = null,
    val parentId: Long? = null,
    val parentPosition: Int? = null,
    val text: String? = null,
    val user: UserObject? = null,
    val votesMinus: Int? = null,
    val votesPlus: Int? = null,
    val recordId: Long? = null,
    var parentAnswersObject: AnswersObject? = null
)
