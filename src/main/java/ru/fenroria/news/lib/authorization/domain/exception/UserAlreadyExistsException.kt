package ru.fenroria.news.lib.authorization.domain.exception

/**
 * A user with this login is already registered.
 */
class UserAlreadyExistsException : AuthException()
