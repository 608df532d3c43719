package unnamed

/**
 * Runs the article's yes/no test: its description, then each question with two answers (the chosen one marked right
 * or wrong), then the result for the count of right answers. Rows are recycled, so the progress lives here, per test,
 * and the row showing a test gets its current step when it attaches.
 */
class YesNoTestController {

    private class Progress {
        /** -1 while the description is shown; questions.size once the result is shown. */
        var questionIndex = -1
        var selectedId: Int? = null
        var rightCount = 0
    }

    private var view: YesNoTestView? = null

    private var item: YesNoTestItem? = null

    private val progress = HashMap<String, Progress>()

    fun attachView(view: YesNoTestView) {
        this.view = view
    }

    fun detachView(view: YesNoTestView) {
        if (this.view === view) {
            this.view = null
            item = null
        }
    }

    fun setTestItem(testItem: YesNoTestItem) {
        item = testItem
        render()
    }

    /** "Start" on the description, "next" after an answer. */
    fun onButtonClicked() {
        val test = item ?: return
        val state = progressOf(test)
        if (state.questionIndex >= 0 && state.questionIndex < test.questions.size && state.selectedId == null) return
        state.questionIndex++
        state.selectedId = null
        render()
    }

    fun onAnswerClicked(answerId: Int, isRight: Boolean) {
        val test = item ?: return
        val state = progressOf(test)
        if (state.selectedId != null || state.questionIndex !in test.questions.indices) return
        state.selectedId = answerId
        if (isRight) state.rightCount++
        render()
    }

    /** Takes the test again from its description. */
    fun onRefreshClicked() {
        val test = item ?: return
        progress[test.pollId] = Progress()
        render()
    }

    private fun progressOf(test: YesNoTestItem): Progress = progress.getOrPut(test.pollId) { Progress() }

    private fun render() {
        val test = item ?: return
        val target = view ?: return
        val state = progressOf(test)
        when {
            state.questionIndex < 0 -> {
                target.showPhoto(test.photo)
                target.showDescription(test.description)
            }
            state.questionIndex < test.questions.size -> {
                val question = test.questions[state.questionIndex]
                target.showPhoto(test.photo)
                val selected = state.selectedId
                if (selected == null) target.showAnswers(question, test.answersOptions)
                else target.showQuestion(question, test.answersOptions, selected)
            }
            else -> {
                val total = test.questions.size
                val result = test.results.sortedBy { it.correctAnswersCount }
                    .lastOrNull { it.correctAnswersCount <= state.rightCount }
                    ?: test.results.minByOrNull { it.correctAnswersCount }
                target.showPhoto(test.photo)
                if (result != null) target.showResult(result, "${state.rightCount} из $total")
            }
        }
    }
}

/** A row showing a yes/no test, as the controller drives it. */
interface YesNoTestView {
    fun showPhoto(image: Photo?)

    fun showDescription(description: String)

    /** A question before it is answered. */
    fun showAnswers(question: YesNoQuestion, answers: List<YesNoAnswer>)

    /** A question answered with [selectedId]. */
    fun showQuestion(question: YesNoQuestion, answers: List<YesNoAnswer>, selectedId: Int)

    fun showResult(yesNoTestResult: YesNoTestResult, total: String)
}

typealias YesNoQuestion = YesNoTestQuestion

typealias YesNoAnswer = YesNoTestAnswer
