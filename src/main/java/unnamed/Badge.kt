package unnamed

/**
 * A label over an article (e.g. the commercial label "Реклама"); -1 colours keep the default look.
 */
class Badge(
        val text: String,
        val backgroundColor: Int = -1,
        val textColor: Int = -1
)
