package unnamed

/**
 * A vote for a comment, with the value the server takes.
 */
enum class VoteType(val value: String) {
    PLUS("plus"),
    MINUS("minus")
}
