package unnamed

/**
 * The author of a comment as a comment row shows it; a guest has id 0.
 */
data class User(
    val id: Long,
    val nick: String,
    val avatarUrl: String,
    val avatarPlaceholder: String? = null,
    val isBoldNick: Boolean? = null,
    val isInactive: Boolean = false
) {
    val name: String get() = nick
}

/** The comment a comment answers, shown above it. */
data class ParentComment(val nick: String, val date: String, val text: String)
