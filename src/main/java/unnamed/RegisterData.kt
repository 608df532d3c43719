/*
 * Holds a login, a password and a session token, unchanged.
 */
package unnamed

class RegisterData(val login: String, val password: String, val sessionToken: String)
