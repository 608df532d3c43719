/*
 * Classifies a login string as either an email address or a phone number, and reports the first
 * failed check as a ValidationResult. validateRegistration repeats the three login checks of
 * validateLogin in the same order, then checks the password and its confirmation. A phone login
 * passes only when it matches the phone pattern, starts with "79" and is exactly 11 characters
 * long.
 */
package unnamed

import java.util.regex.Pattern

class LoginValidator {
    private val emailPattern: Pattern = Pattern.compile(
        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
            "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
            "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
            ")+", Pattern.CASE_INSENSITIVE
    )

    /**
     * The pattern allows optional "+digits" and "(digits)" prefixes, then a run of at least three
     * characters that starts and ends with a digit. No part of it allows "@", so no string matches
     * both this pattern and the email pattern.
     */
    private val phonePattern: Pattern = Pattern.compile("(\\+[0-9]+[\\- \\.]*)?" +
        "(\\([0-9]+\\)[\\- \\.]*)?" +
        "([0-9][0-9\\- \\.]+[0-9])")

    private fun isPhoneNumber(number: String): Boolean {
        return phonePattern.matcher(number).matches()
    }

    fun validateLogin(username: String): ValidationResult = when {
        username.isEmpty() -> ValidationResult.NO_LOGIN
        !emailPattern.matcher(username).matches() && !isPhoneNumber(username) -> ValidationResult.WRONG_LOGIN
        // This branch is reached only when one of the two patterns matched. For example,
        // "7912345678" (10 digits) matches the phone pattern but fails the length test, so it
        // gives WRONG_NUMBER.
        isPhoneNumber(username)
                && (!username.startsWith(prefix = "79", ignoreCase = true) || username.length != 11) ->
            ValidationResult.WRONG_NUMBER
        else -> ValidationResult.SUCCESS
    }

    fun isValidPhone(number: String): Boolean {
        return isPhoneNumber(number)
                && number.startsWith(prefix = "79", ignoreCase = true)
                && number.length == 11
    }

    fun validateRegistration(username: String, password: String, confirmation: String): ValidationResult = when {
        username.isEmpty() -> ValidationResult.NO_LOGIN
        !emailPattern.matcher(username).matches() && !isPhoneNumber(username) -> ValidationResult.WRONG_LOGIN
        isPhoneNumber(username)
                && (!username.startsWith(prefix = "79", ignoreCase = true) || username.length != 11) ->
            ValidationResult.WRONG_NUMBER
        password.isEmpty() -> ValidationResult.NO_PASS
        password.length < 6 -> ValidationResult.SHORT_PASS
        confirmation.isEmpty() || password != confirmation -> ValidationResult.PASS_DONT_MATCH
        else -> ValidationResult.SUCCESS
    }
}
