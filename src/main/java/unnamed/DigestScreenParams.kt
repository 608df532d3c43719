package unnamed

/**
 * A rubric's digest: its id, the title shown over it, and whether that title is a search title.
 */
data class DigestScreenParams(val id: String, val title: String, val addTitle: Boolean)
