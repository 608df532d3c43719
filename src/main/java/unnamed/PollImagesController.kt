package unnamed

/**
 * The article's picture polls: their results as loaded with the article, the answer the reader sends, and the answer
 * and its text to mark once the article is reloaded with the new counts.
 */
class PollImagesController(private val pollSender: NewsPollSender) {

    private var newsId = 0L

    private var regionId = 0

    private val polls = LinkedHashMap<Long, ImagesPollResult>()

    private var answeredId = 0L

    private var textResult = ""

    fun setResults(newsId: Long, regionId: Int, result: ImagesPollResult) {
        if (newsId != this.newsId) {
            polls.clear()
            answeredId = 0L
            textResult = ""
        }
        this.newsId = newsId
        this.regionId = regionId
        polls[result.id] = result
    }

    fun getResults(pollId: Long): ImagesPollResult? = polls[pollId]

    /** Sends the answer to the poll that has it; errors when no loaded poll has that answer. */
    fun sendAnswer(answerId: Long): Single<ImagesPollResult?> {
        val poll = polls.values.firstOrNull { poll -> poll.answers.any { it.id == answerId } }
            ?: return Single.error(IllegalArgumentException("no poll has the answer $answerId"))
        return pollSender.sendAnswer(newsId, regionId, poll.id, answerId)
    }

    fun setAnsweredId(answerId: Long) {
        answeredId = answerId
    }

    fun getAnsweredId(): Long = answeredId

    fun setTextResult(text: String) {
        textResult = text
    }

    fun getTextResult(): String = textResult
}
