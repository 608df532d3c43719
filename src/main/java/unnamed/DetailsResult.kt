package unnamed

/**
 * An article ready to show: its details, the list items built from them, and its photos in gallery order.
 */
class DetailsResult(private val newsDetails: NewsDetails, items: List<Any?>, private val photos: List<Photo>) {

    private val items: List<Any> = items.filterNotNull()

    val details: NewsDetails get() = newsDetails

    fun getNewsDetails(): NewsDetails = newsDetails

    fun getItems(): List<Any> = items

    fun getPhotos(): List<Photo> = photos
}

/** The order of a broadcast's live posts: oldest first, or newest first. */
enum class SortOrder { DEFAULT, REVERSED }
