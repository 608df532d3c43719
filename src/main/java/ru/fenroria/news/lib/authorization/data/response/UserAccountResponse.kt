package ru.fenroria.news.lib.authorization.data.response

/**
 * The signed-in user's account: whether the user has filled in a commentator profile.
 */
class UserAccountResponse(val hasProfile: Boolean?)
