package unnamed

/**
 * A rubric's digest: its id, the title shown over it, and whether that title is a search title.
 */
data class DigestParams2(val id: String, val title: String, val addTitle: Boolean)
