package unnamed

/**
 * How an article is shown in a digest section; [value] is the server's view type.
 */
enum class Appearance(val value: String) {
    ARTICLES("articles"),
    NEWS("news"),
    UNSPECIFIED("");

    companion object {
        /** An unknown or empty view type gives UNSPECIFIED. */
        fun fromValue(value: String?): Appearance = entries.firstOrNull { it != UNSPECIFIED && it.value == value } ?: UNSPECIFIED
    }
}
