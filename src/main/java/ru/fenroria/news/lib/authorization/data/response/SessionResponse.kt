package ru.fenroria.news.lib.authorization.data.response

import unnamed.SessionToken

/**
 * The answer to the session call: the token of a new anonymous session.
 */
class SessionResponse(val session: String?)

/**
 * A response without a session is a failure, not an empty token.
 */
fun SessionResponse.toSessionToken(): SessionToken =
    SessionToken(session ?: throw IllegalStateException("no session in the response"))
