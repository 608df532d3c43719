package unnamed

import java.io.Serializable

/**
 * What the news details/pager screens open with: the list of news ids, the position in it, the
 * feed's filters and the news to show. Serializable, so every field keeps a serializable type.
 */
class NewsPagerParams(
        val position: Int = -1,
        val ids: List<Long> = emptyList(),
        val rubric: String? = null,
        val sortOrder: String? = null,
        val regionId: Int? = null,
        val theme: String? = null,
        val tag: String? = null,
        val viewMode: Int = 0,
        val format: String? = null,
        val newsId: Long = 0L,
        val filter: String? = null
) : Serializable
