/*
 * An article's image poll as parsed: the poll's id, header and settings, plus answers that each
 * carry an id, position, description, link, result header and image. The settings hold the end
 * date, the display and voting switches, and the image ratio.
 */
package ru.fenroria.news.lib.news.data.response

/**
 * A poll with an image per answer; dropped without id, and answers without id are skipped.
 */
data class ImagesPollBlockResponseObject(
    val id: Int? = null,
    val header: String? = null,
    val answers: List<ImagesPollAnswerResponseObject>? = null,
    val settingsResponseObject: ImagesPollSettingsResponseObject? = null
) : BlockElementResponseObject()

/**
 * position defaults to 0 when missing, so answers without one share the same place.
 */
data class ImagesPollAnswerResponseObject(
    val id: Int? = null,
    val description: String? = null,
    val link: String? = null,
    val position: Int = 0,
    val resultHeader: String? = null,
    val image: ImagesPollImageResponseObject? = null
)

data class ImagesPollImageResponseObject(
    val author: String? = null,
    val description: String? = null,
    val fileMask: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val sourceName: String? = null,
    val url: String? = null
)

/**
 * Every switch defaults to false when its key is missing.
 */
data class ImagesPollSettingsResponseObject(
    val dateEnd: String? = null,
    val hideResults: Boolean = false,
    val isActive: Boolean = false,
    val isNumber: Boolean = false,
    val multipleChoice: Boolean = false,
    val onlyAuthorized: Boolean = false,
    val showResultsBlock: Boolean = false,
    val ratio: ImagesPollRatioResponseObject? = null
)

/**
 * The image proportions; a missing ratio counts as 0 by 0.
 */
data class ImagesPollRatioResponseObject(
    val x: Int? = null,
    val y: Int? = null
)
