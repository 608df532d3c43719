package unnamed

/**
 * The article's top blocks: most disliked, most popular, most liked, and the most voted on.
 */
data class TopComments(
    val negative: List<TopComment>,
    val popular: List<TopComment>,
    val positive: List<TopComment>,
    val votes: List<TopComment>
)
