package unnamed

/**
 * A post of a live broadcast: its id, its url and its blocks.
 */
class ParagraphBlock(
        val id: Long,
        val text: String,
        val items: List<Detail>
)
