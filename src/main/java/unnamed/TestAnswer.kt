package unnamed

/**
 * An answer of an article's test; [status] changes as the reader answers.
 */
class TestAnswer(
        val id: Int,
        val content: String,
        val isRight: Boolean,
        val answer: String,
        var status: AnswerStatus = AnswerStatus.SHOWED
) {
    val state: AnswerStatus get() = status
}
