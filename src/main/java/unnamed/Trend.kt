package unnamed

/**
 * Whether an article is trending; the server sends a non-empty trend for the trending ones.
 */
enum class Trend {
    NONE,
    TRENDING;

    companion object {
        fun fromValue(value: String?): Trend = if (value.isNullOrEmpty()) NONE else TRENDING
    }
}
