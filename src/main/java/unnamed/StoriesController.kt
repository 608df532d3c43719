package unnamed

/**
 * The stories row of the digest: the current stories (or none) for the rows that show them, and each row's scroll
 * offset by its adapter position.
 */
class StoriesController {

    interface Holder {
        fun showStories(storiesContainer: DateSection)

        fun hideStories()

        fun clear()
    }

    private val holders = LinkedHashSet<Holder>()
    private val scrollPositions = HashMap<Int, Int>()
    private var currentStory: DateSection? = null

    /** A bound row shows the current stories at once. */
    fun attach(holder: Holder) {
        holders.add(holder)
        showOn(holder)
    }

    fun onViewRecycled(holder: Holder) {
        holder.clear()
        holders.remove(holder)
    }

    fun setCurrentStory(story: DateSection?) {
        currentStory = story
        show()
    }

    /** Shows the current stories again on every row. */
    fun show() {
        holders.toList().forEach { showOn(it) }
    }

    /** Forgets the scroll offsets. */
    fun clear() {
        scrollPositions.clear()
    }

    fun saveScrollPosition(adapterPosition: Int, position: Int) {
        scrollPositions[adapterPosition] = position
    }

    fun getScrollPosition(adapterPosition: Int): Int = scrollPositions[adapterPosition]?.coerceAtLeast(0) ?: 0

    private fun showOn(holder: Holder) {
        val story = currentStory
        if (story != null && story.items.isNotEmpty()) holder.showStories(story) else holder.hideStories()
    }
}
