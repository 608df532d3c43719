package ru.fenroria.news.lib.authorization.domain.exception

/**
 * The user is deactivated.
 */
class UserBlockedException : AuthException()
