package unnamed

/**
 * The article's test: the answer chosen for each question, and the result once every question is answered. The
 * question rows listen for resets; the screen listens for the result (shown in the row after the last question) and
 * for scrolls to the next question.
 */
class TestController {

    interface Listener {
        fun onAnswersReset() {}

        fun showTestResult(topPosition: Int) {}

        fun scrollTo(position: Int) {}
    }

    private var screenListener: Listener? = null

    private val listeners = LinkedHashSet<Listener>()

    /** testId → the chosen answer's id. */
    private val selected = LinkedHashMap<String, Int>()

    /** testId → whether the chosen answer is right. */
    private val rightAnswers = HashMap<String, Boolean>()

    private var lastQuestionPosition = -1

    private var newsInfo = TestsInfo(0, emptyList())

    fun setListener(listener: Listener?) {
        screenListener = listener
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun setNewsInfo(info: TestsInfo) {
        newsInfo = info
    }

    /** The chosen answer of [testId], or -1 while it is unanswered. */
    fun selectedAnswerId(testId: String): Int = selected[testId] ?: -1

    fun onAnswerSelected(testId: String, answerId: Int, adapterPosition: Int, isRight: Boolean) {
        if (selected.containsKey(testId)) return
        selected[testId] = answerId
        rightAnswers[testId] = isRight
        if (adapterPosition > lastQuestionPosition) lastQuestionPosition = adapterPosition
        if (isFinished()) {
            screenListener?.showTestResult(lastQuestionPosition + 1)
        } else if (adapterPosition >= 0) {
            screenListener?.scrollTo(adapterPosition + 1)
        }
    }

    fun isFinished(): Boolean = newsInfo.testsCount > 0 && selected.size >= newsInfo.testsCount

    fun getRightAnswersCount(): Int = rightAnswers.values.count { it }

    fun getTestsCount(): Int = newsInfo.testsCount

    /** The result for the count of right answers: the one with the lowest threshold that count reaches up to. */
    fun getResult(): TestResult? {
        val right = getRightAnswersCount()
        val results = newsInfo.results.sortedBy { it.maxThreshold }
        return results.firstOrNull { right <= it.maxThreshold } ?: results.lastOrNull()
    }

    /** Forgets every answer (another article, or the test taken again). */
    fun clear() {
        selected.clear()
        rightAnswers.clear()
        lastQuestionPosition = -1
        listeners.toList().forEach { it.onAnswersReset() }
    }
}

/** What the test controller knows of the article: how many questions its test has and its results. */
class TestsInfo(val testsCount: Int, val results: List<TestResult>)
