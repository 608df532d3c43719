/*
 * DigestSectionDeserializer reads the items of a digest section of type "opinions" into this
 * class, either as the section's sectionList items or as its sectionData.
 */
package ru.fenroria.news.lib.news.data.response

/**
 * An opinion in the digest; only the first author is kept.
 */
data class OpinionSectionDataObject(
    val id: Long = 0,
    val commentsCount: Int? = null,
    val header: String? = null,
    val isCommentsAllowed: Boolean? = null,
    val mainPhoto: PhotoBlockResponseObject? = null,
    val publishAt: String? = null,
    val updatedAt: String? = null,
    val viewsCount: Int? = null,
    val viewType: String? = null,
    val subheader: String? = null,
    val urls: UrlsResponseObject? = null,
    val authors: List<OpinionAuthorObject>? = null
)

/**
 * An author of an opinion; its name and avatar may each be missing.
 */
data class OpinionAuthorObject(
    val name: String? = null,
    val avatar: OpinionAvatarObject? = null
)

/**
 * The avatar of an author, known only by its file name.
 */
data class OpinionAvatarObject(
    val fileName: String? = null
)
