package unnamed

/**
 * A slide of a story: its image, the button's text and link, and the reader's reaction ([status]).
 */
class StorySlide(
        val id: Long,
        val position: Int,
        val imageUrl: String,
        val text: String,
        val url: String,
        var status: String
)
