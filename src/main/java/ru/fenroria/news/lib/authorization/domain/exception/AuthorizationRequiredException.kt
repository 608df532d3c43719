package ru.fenroria.news.lib.authorization.domain.exception

/**
 * The call needs a signed-in user.
 */
class AuthorizationRequiredException : AuthException()
