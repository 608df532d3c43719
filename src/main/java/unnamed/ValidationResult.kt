/*
 * Outcomes of a login and password check; SUCCESS means every check passed.
 */
package unnamed

enum class ValidationResult { SUCCESS, NO_LOGIN, WRONG_LOGIN, WRONG_NUMBER, NO_PASS, SHORT_PASS, PASS_DONT_MATCH }
