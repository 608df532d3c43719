package unnamed

/**
 * An Instagram post: its image, title, subtitle and link.
 */
class InstagramItem(val imageUrl: String, val subtitle: String, val title: String, val url: String) : Detail
