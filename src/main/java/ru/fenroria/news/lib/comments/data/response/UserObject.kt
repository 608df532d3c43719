package ru.fenroria.news.lib.comments.data.response

/**
 * The author of a comment; parse() maps each null field to an empty value.
 */
data class UserObject(
    val avatar: String?,
    val email: String?,
    val id: Long?,
    val link: String?,
    val nick: String?,
    val sex: String?,
    val trusted: Boolean?
)
