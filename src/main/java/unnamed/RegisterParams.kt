package unnamed

/**
 * What the user typed to register: an email or a phone number, and a password.
 */
class RegisterParams(val username: String, val password: String)
