/*
 * The parsed article: ids and dates, urls, authors, share images, counters and votes, content
 * flags, categories and keywords, the main photo, and a body made of lead, text, posts and cards.
 * Every field has a default (null, zero, false or an empty list), so a key missing from the JSON
 * leaves that default in place.
 */
package ru.fenroria.news.lib.news.data.response

/**
 * The article itself. Linked news (links) are of the same shape, of which only header and
 * urls.url are read.
 */
data class DetailsDataResponseObject(
    val id: Long = 0,
    val type: String? = null,
    val header: String? = null,
    val subheader: String? = null,
    val publishAt: String? = null,
    val updatedAt: String? = null,
    val urls: UrlsResponseObject? = null,
    val customUrl: String? = null,
    val authors: List<AuthorResponseObject>? = null,
    val socialShare: List<SocialShareResponseObject>? = null,
    val sourceAndAuthors: String? = null,
    val commentsCount: Long = 0,
    val viewsCount: Long = 0,
    val votes: List<VoteResponseObject> = emptyList(),
    val isCommentsAllowed: Boolean = false,
    val isCommercial: Boolean? = null,
    val commercialLabel: String? = null,
    val isCriminal: Boolean = false,
    val isMatureContent: Boolean = false,
    val isValidated: Boolean = false,
    val isBaa: Boolean = false,
    val isContraindications: Boolean = false,
    val updatesStatus: String? = null,
    val rugionCommentsUuid: String? = null,
    val rubrics: List<CategoryResponseObject>? = null,
    val themes: List<CategoryResponseObject>? = null,
    val formats: List<CategoryResponseObject>? = null,
    val tags: List<String>? = null,
    val headerKeywords: List<String>? = null,
    val mainPhoto: PhotoBlockResponseObject? = null,
    val links: List<DetailsDataResponseObject>? = null,
    val text: List<BlockElementResponseObject>? = null,
    val lead: List<BlockElementResponseObject>? = null,
    val posts: List<PostItemResponseObject>? = null,
    val cards: List<CardItemResponseObject>? = null
)

/**
 * One author of the article; only the name is kept, and it is "" when missing.
 */
data class AuthorResponseObject(
    val name: String = ""
)

/**
 * One share image of the article; it is "" when missing.
 */
data class SocialShareResponseObject(
    val image: String = ""
)

/**
 * A missing count is stored as 0.
 */
data class VoteResponseObject(
    val count: Int? = null,
    val name: String? = null,
    val title: String? = null
)
