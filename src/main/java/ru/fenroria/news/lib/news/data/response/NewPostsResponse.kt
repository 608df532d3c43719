package ru.fenroria.news.lib.news.data.response

/**
 * New live posts of a broadcast, at translation_posts.data.posts.
 */
data class NewPostsResponse(
    val translation_posts: TranslationPostsObject? = null
)

data class TranslationPostsObject(
    val `data`: TranslationPostsDataObject? = null
)

data class TranslationPostsDataObject(
    val posts: List<PostItemResponseObject>? = null
)
