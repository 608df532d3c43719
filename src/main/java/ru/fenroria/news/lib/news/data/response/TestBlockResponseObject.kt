package ru.fenroria.news.lib.news.data.response

/**
 * A test; dropped when the answer list or media is missing or empty.
 */
data class TestBlockResponseObject(
    val media: TestMediaResponseObject? = null,
    val pollTitle: String? = null,
    val pollImage: PhotoBlockResponseObject? = null,
    val testItemList: List<TestItemResponseObject>? = null
) : BlockElementResponseObject()

data class TestMediaResponseObject(
    val testId: String? = null
)

/**
 * Any nonzero isCorrect marks the correct answer.
 */
data class TestItemResponseObject(
    val answerId: Int = 0,
    val content: String? = null,
    val isCorrect: Int = 0,
    val answer: String? = null
)
