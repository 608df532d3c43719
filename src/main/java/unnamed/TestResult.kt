package unnamed

/**
 * A result of an article's test, shown to those who reach [maxThreshold] correct answers.
 */
class TestResult(
        val title: String,
        val maxThreshold: Int,
        val photo: Photo?
)
