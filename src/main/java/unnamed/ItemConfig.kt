package unnamed

/**
 * A section of the digest as the config orders it: its type ([category]), data path, title and button, view
 * types, place and the slice of items it shows.
 */
class ItemConfig(
        val category: String,
        val path: String,
        val title: String,
        val link: String,
        val buttonText: String,
        val buttonLink: String,
        val viewTypes: List<String>,
        val place: String,
        val limit: Int,
        val offset: Int
)
