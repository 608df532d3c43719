package ru.fenroria.news.lib.authorization.domain.exception

/**
 * A sign-in or authorised call failed; the subclasses say why.
 */
open class AuthException : Exception()
