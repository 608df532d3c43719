package unnamed

/**
 * A user's sex as the profile gives it; the server sends "male" or "female", anything else is unknown.
 */
enum class Sex {
    MALE, FEMALE, UNKNOWN;

    companion object {
        fun fromServer(value: String?): Sex = when (value?.lowercase()) {
            "male" -> MALE
            "female" -> FEMALE
            else -> UNKNOWN
        }
    }
}
