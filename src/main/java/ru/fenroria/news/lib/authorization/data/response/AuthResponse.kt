package ru.fenroria.news.lib.authorization.data.response

/**
 * The answer to a sign-in: the user's access token and profile id.
 */
class AuthResponse(val token: String?, val userId: String?)
