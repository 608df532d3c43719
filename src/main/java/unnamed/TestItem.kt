/*
 * Holds one test question with its id, optional image and answers, and gives it value equality,
 * hashing and a string form over all four fields.
 */
package unnamed

class TestItem(
    val testId: String,
    val pollImage: Photo?,
    val testQuestion: String,
    val answerList: List<TestAnswer>,
) : Detail {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TestItem) return false

        if (testId != other.testId) return false
        if (pollImage != other.pollImage) return false
        if (testQuestion != other.testQuestion) return false
        // List equality compares answers pairwise in order, so the same answers in another order
        // make two items unequal.
        if (answerList != other.answerList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = testId.hashCode()
        // A null pollImage contributes 0, so two items that both lack an image still hash alike.
        result = 31 * result + (pollImage?.hashCode() ?: 0)
        result = 31 * result + testQuestion.hashCode()
        result = 31 * result + answerList.hashCode()
        return result
    }

    override fun toString(): String {
        return "TestItem(testId=$testId, pollImage=$pollImage, testQuestion=$testQuestion, answerList=$answerList)"
    }
}
