package unnamed

/**
 * A poll over images with its answers and their votes; [maxVotes] is the most votes an answer has.
 */
class ImagesPollResult(
        val id: Long = 0,
        val header: String = "",
        val settings: ImagesPollSettings = ImagesPollSettings(),
        val answers: List<AnswerPoll> = emptyList(),
        val votedUsersCount: Int = 0
) : Detail {
    val maxVotes: Int get() = answers.maxOfOrNull { it.votesCount } ?: 0
}
