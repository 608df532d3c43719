/*
 * A plain JUnit test, with no Robolectric, of the results LoginValidator gives for login and
 * registration input.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class LoginValidatorTest {

    private val validator = LoginValidator()

    @Test
    fun loginIsAnEmailOrAnElevenDigitNumberStartingWith79() {
        assertEquals(ValidationResult.SUCCESS, validator.validateLogin("reader@news.example"))
        assertEquals(ValidationResult.SUCCESS, validator.validateLogin("79123456789"))
        assertEquals(ValidationResult.WRONG_NUMBER, validator.validateLogin("+79123456789"))
        assertEquals(ValidationResult.WRONG_NUMBER, validator.validateLogin("89123456789"))
        assertEquals(ValidationResult.WRONG_LOGIN, validator.validateLogin("reader"))
        assertEquals(ValidationResult.NO_LOGIN, validator.validateLogin(""))
    }

    @Test
    fun registrationReportsTheLoginFirstThenThePassword() {
        // A bad login is reported even though the passwords are empty, so the login is checked
        // first.
        assertEquals(ValidationResult.WRONG_LOGIN, validator.validateRegistration("reader", "", ""))
        assertEquals(ValidationResult.NO_PASS, validator.validateRegistration("79123456789", "", ""))
        // Five characters give SHORT_PASS and six pass, so six is the shortest password accepted.
        assertEquals(ValidationResult.SHORT_PASS, validator.validateRegistration("79123456789", "12345", "12345"))
        // The length check comes before the match check, so both passwords here are long enough.
        assertEquals(ValidationResult.PASS_DONT_MATCH, validator.validateRegistration("79123456789", "123456", "654321"))
        assertEquals(ValidationResult.SUCCESS, validator.validateRegistration("79123456789", "123456", "123456"))
    }
}
