/*
 * Unchecked exception that carries only a plain message string.
 */
package ru.fenroria.news.lib.authorization.domain.exception

class ApiMessageException(message: String): RuntimeException(message)
