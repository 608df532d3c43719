/*
 * Names the comment list screen for analytics, with its screen type.
 */
package unnamed

class CommentListScreenEvent(private val screenType: CommentsScreenType) : AnalyticsEvent {
    override val name: String = "CommentListScreen"

    override val params: Map<String, String>
        get() = mapOf("Screen Type" to screenType.name)
}
