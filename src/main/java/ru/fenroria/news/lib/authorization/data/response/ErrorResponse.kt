package ru.fenroria.news.lib.authorization.data.response

/**
 * An error body of the auth calls: the server's message.
 */
class ErrorResponse(val detail: String?)
