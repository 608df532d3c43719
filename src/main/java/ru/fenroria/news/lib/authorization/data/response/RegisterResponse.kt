package ru.fenroria.news.lib.authorization.data.response

/**
 * The server's message and status ("200" on success).
 */
class RegisterResponse(val detail: String?, val status: String?)
