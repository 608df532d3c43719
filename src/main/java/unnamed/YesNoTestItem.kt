package unnamed

/**
 * A yes/no test: questions answered with one of [answersOptions], then the result for the count of right answers.
 */
class YesNoTestItem(
        val pollId: String,
        val answersOptions: List<YesNoTestAnswer>,
        val description: String,
        val photo: Photo?,
        val questions: List<YesNoTestQuestion>,
        val questionsCount: Int,
        val results: List<YesNoTestResult>
) : Detail

class YesNoTestAnswer(val id: Int, val text: String)

class YesNoTestQuestion(val id: Int, val correctAnswerId: Int, val text: String, val photo: Photo?)

class YesNoTestResult(val id: Int, val correctAnswersCount: Int, val text: String, val photo: Photo?)
