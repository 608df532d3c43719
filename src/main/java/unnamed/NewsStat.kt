package unnamed

/**
 * A story: its cover, its slides ([stories]), whether it was watched to the end and the slide to go on from.
 */
class NewsStat(
        val id: Long,
        val title: String,
        val imageUrl: String,
        val isViewed: Boolean,
        val slidePosition: Int,
        val stories: List<StorySlide>
)
