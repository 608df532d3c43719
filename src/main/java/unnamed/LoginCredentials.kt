/*
 * Groups a username, a code and an xAppSession value as immutable fields.
 */
package unnamed

class LoginCredentials(val username: String, val code: String, val xAppSession: String)
