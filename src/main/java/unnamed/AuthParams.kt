package unnamed

/**
 * What the user typed to sign in.
 */
class AuthParams(val login: String, val password: String)
