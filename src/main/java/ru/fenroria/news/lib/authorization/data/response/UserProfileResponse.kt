package ru.fenroria.news.lib.authorization.data.response

/**
 * A user's profile as the server sends it.
 */
class UserProfileResponse(
    val id: Long?,
    val nick: String?,
    val avatar: String?,
    val sex: String?,
    val link: String?,
    val email: String?,
    val about: String?,
    val birthday: String?,
    val registerDate: String?,
    val trusted: Boolean?
)
