package unnamed

/**
 * A poll of an article ([id] is the poll's number) with its answers; [position] counts the article's polls.
 */
class PollItem(
        val id: String,
        val newsId: Long,
        val isMultiple: Boolean,
        val isHidden: Boolean,
        val status: String,
        val totalAsNumber: Boolean,
        val isAuthRequired: Boolean,
        val title: String,
        val photo: Photo?,
        val answers: List<PollAnswer>,
        val targetUrl: String,
        val position: Int
) : Detail
