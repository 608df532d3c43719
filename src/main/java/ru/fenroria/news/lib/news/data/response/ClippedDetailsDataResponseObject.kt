package ru.fenroria.news.lib.news.data.response

/**
 * A news item in a list or a digest section.
 */
data class ClippedDetailsDataResponseObject(
    val id: Long = 0,
    val header: String? = null,
    val subheader: String? = null,
    val publishAt: String? = null,
    val updatedAt: String? = null,
    val commentsCount: Long = 0,
    val viewsCount: Long = 0,
    val isCommentsAllowed: Boolean = false,
    val mainPhoto: PhotoBlockResponseObject? = null,
    val rubrics: List<CategoryResponseObject>? = null,
    val themes: List<CategoryResponseObject>? = null,
    val formats: List<CategoryResponseObject>? = null,
    val trend: String? = null,
    val viewType: String? = null
)
