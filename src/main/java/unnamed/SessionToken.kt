package unnamed

/**
 * The token of an anonymous session, sent as X-App-Session.
 */
class SessionToken(val value: String)
