package unnamed

/**
 * A login and its password, kept together as given.
 */
class AuthCredentials(val login: String, val password: String)
