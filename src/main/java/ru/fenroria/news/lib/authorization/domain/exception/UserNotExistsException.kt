package ru.fenroria.news.lib.authorization.domain.exception

/**
 * No user with this login.
 */
class UserNotExistsException : AuthException()
