package unnamed

/**
 * A card of an article in the cards format: its header, link and blocks.
 */
class Card(
        val name: String,
        val url: String,
        val items: List<Detail>
)
