/*
 * Replaces each character that is neither a letter nor a digit with an underscore, so "a-b c"
 * becomes "a_b_c".
 */
package unnamed

internal object NonLetterSanitizer {
    private val NON_LETTER_PATTERN = Regex("[^\\p{L}\\p{Digit}]")

    @JvmStatic
    fun sanitize(name: String): String {
        return name.replace(NON_LETTER_PATTERN, "_")
    }
}
