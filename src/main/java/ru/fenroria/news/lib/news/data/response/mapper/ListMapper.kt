/*
 * Maps clipped news detail responses into NewsDetails values whose strings and category lists are
 * never null. Formats, rubrics and themes all go through the same category helper.
 */
package ru.fenroria.news.lib.news.data.response.mapper

import java.util.Collections
import ru.fenroria.news.lib.news.data.response.CategoryResponseObject
import ru.fenroria.news.lib.news.data.response.ClippedDetailsDataResponseObject
import unnamed.ContentFormat
import unnamed.NewsDetails

/**
 * Null strings become empty strings. The main photo is always built with index 0.
 */
internal fun ClippedDetailsDataResponseObject.toNewsItem(metaThemeName: String?): NewsDetails = NewsDetails(
        id = id,
        commentsCount = commentsCount,
        formats = createCategoryListFrom(formats),
        title = header.orEmpty(),
        isCommentsAllowed = isCommentsAllowed,
        mainPhoto = createPhotoItem(mainPhoto, 0),
        publishAt = publishAt.orEmpty(),
        rubrics = createCategoryListFrom(rubrics),
        subheader = subheader.orEmpty(),
        themes = createCategoryListFrom(themes),
        viewsCount = viewsCount,
        metaThemeName = metaThemeName.orEmpty()
)

/**
 * Null input and empty input both give a shared immutable empty list. Otherwise each entry maps
 * one to one, in order, with a null name or url turned into an empty string. An input of two
 * categories gives two ContentFormat values.
 */
fun createCategoryListFrom(categoryResponseObjectList: List<CategoryResponseObject>?): List<ContentFormat> = categoryResponseObjectList?.takeIf {
    it.isNotEmpty()
}?.map {
    ContentFormat(
            id = it.id,
            contentFormat = it.name.orEmpty(),
            contentUrl = it.url.orEmpty()
    )
} ?: Collections.emptyList()
