package unnamed

/**
 * An option of the article vote with its count.
 */
class Vote(
        val count: Int,
        val name: String,
        val title: String
)
