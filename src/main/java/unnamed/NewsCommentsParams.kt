/*
 * Carries the arguments for opening a news item's comments as a Serializable object with every
 * field defaulted, where initialPosition starts at -1 and navigateFromProfile at true.
 */
package unnamed

import java.io.Serializable

class NewsCommentsParams(
        val newsId: Long = 0L,
        val commentId: Long = 0L,
        val regionId: Int = 0,
        val initialPosition: Int = -1,
        val initialList: List<Long> = listOf(),
        val rubric: String = "",
        val theme: String = "",
        val tag: String = "",
        val format: String = "",
        val navigateFromProfile: Boolean = true
) : Serializable
