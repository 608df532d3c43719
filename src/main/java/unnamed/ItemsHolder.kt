package unnamed

/**
 * A gallery of an article: its photos in order.
 */
class ItemsHolder(val items: List<Photo>) : Detail {
    val images: List<Photo> get() = items
}
