package ru.fenroria.news.lib.authorization.domain.exception

/**
 * A registration, confirmation or password change failed.
 */
class RegisterException : Exception()
