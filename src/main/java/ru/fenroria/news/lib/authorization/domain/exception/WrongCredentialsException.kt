package ru.fenroria.news.lib.authorization.domain.exception

/**
 * The login or the password is wrong.
 */
class WrongCredentialsException : AuthException()
