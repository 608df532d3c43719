package ru.fenroria.news.lib.authorization.domain.exception

/**
 * The confirmation code is wrong.
 */
class WrongCodeException : AuthException()
