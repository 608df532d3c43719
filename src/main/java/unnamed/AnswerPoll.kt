/*
 * Holds one poll answer option as a data record, with its image metadata and vote count as
 * read-only values and four var flags that can be changed after construction.
 */
package unnamed

/**
 * Every property has a default, so a no-argument instance exists, and data class equality and copy
 * cover all eighteen properties, including the mutable flags.
 */
data class AnswerPoll(
        val id: Long = 0,
        val description: String = "",
        val link: String = "",
        val position: Int = 0,
        val resultHeader: String = "",
        val imageAuthor: String = "",
        val imageDescription: String = "",
        val imageFileMask: String = "",
        val imageHeight: Int = 0,
        val imageSourceName: String = "",
        val imageUrl: String = "",
        val imageWidth: Int = 0,
        val isVoted: Boolean = false,
        val votesCount: Int = 0,
        var isUserVoted: Boolean = false,
        var textResult: String = "",
        var isResult: Boolean = false,
        var isAnswerId: Boolean = false
)
