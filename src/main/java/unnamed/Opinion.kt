package unnamed

/**
 * An opinion column of the digest: the article and its author's [name] and [avatarUrl].
 */
class Opinion(
        val id: Long,
        val commentsCount: Int,
        val header: String?,
        val isCommentsAllowed: Boolean,
        val mainPhoto: Photo?,
        val publishAt: String?,
        val updatedAt: String?,
        val viewsCount: Int,
        val viewType: String?,
        val subheader: String?,
        val url: String?,
        val avatarUrl: String?,
        val name: String?
) : ListItem
