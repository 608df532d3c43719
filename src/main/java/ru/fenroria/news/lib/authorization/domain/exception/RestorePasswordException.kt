package ru.fenroria.news.lib.authorization.domain.exception

/**
 * The password could not be restored.
 */
class RestorePasswordException : Exception()
