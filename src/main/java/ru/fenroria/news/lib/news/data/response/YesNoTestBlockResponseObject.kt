/*
 * A yes/no test block, read by blockType "yesNoTest", whose value holds the description, image,
 * questions, answer options and results.
 */
package ru.fenroria.news.lib.news.data.response

/**
 * A yes/no test; its images are stored outside the article's photo numbering.
 */
data class YesNoTestBlockResponseObject(
    val pollId: String? = null,
    val value: YesNoTestValueResponseObject = YesNoTestValueResponseObject()
) : BlockElementResponseObject()

/**
 * Each list defaults to empty, so a missing key reads as no items.
 */
data class YesNoTestValueResponseObject(
    val description: String? = null,
    val imageInfo: PhotoBlockResponseObject? = null,
    val questionsCount: Int = 0,
    val answersOptions: List<YesNoTestAnswerOptionResponseObject> = emptyList(),
    val questions: List<YesNoTestQuestionResponseObject> = emptyList(),
    val results: List<YesNoTestResultResponseObject> = emptyList()
)

/**
 * An answer option; the options are given once for the whole test, not per question.
 */
data class YesNoTestAnswerOptionResponseObject(
    val id: Int = 0,
    val text: String = ""
)

/**
 * A question with the id of its correct answer and an optional image.
 */
data class YesNoTestQuestionResponseObject(
    val id: Int = 0,
    val text: String = "",
    val correctAnswerId: Int = 0,
    val imageInfo: PhotoBlockResponseObject? = null
)

/**
 * A result text for a given count of correct answers, with an optional image.
 */
data class YesNoTestResultResponseObject(
    val id: Int = 0,
    val text: String = "",
    val correctAnswersCount: Int = 0,
    val imageInfo: PhotoBlockResponseObject? = null
)
