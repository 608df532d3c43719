/*
 * Maps the exact strings "text" and "display" to constants, and lookup returns null for any other
 * string.
 */
package unnamed

enum class ContentViewType(private val value: String) {
    TEXT("text"),
    DISPLAY("display");

    companion object {
        val lookup: (String) -> ContentViewType? = { value ->
            when(value) {
                TEXT.value -> TEXT
                DISPLAY.value -> DISPLAY
                else -> null
            }
        }
    }
}
