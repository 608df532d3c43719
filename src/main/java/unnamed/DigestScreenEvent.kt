/*
 * An analytics event, DigestScreen, naming where a digest was opened and for which rubric.
 */
package unnamed

class DigestScreenEvent(
    private val screenGroup: ScreenGroup,
    private val digestSource: DigestSource,
    private val rubric: String,
    private val title: String
) : AnalyticsEvent {
    override val name: String = "DigestScreen"

    /**
     * Built anew on each read; the enums go in by their names.
     */
    override val params: Map<String, String>
        get() = mapOf(
            "Screen Group" to screenGroup.name,
            "Digest Source" to digestSource.name,
            "Rubric" to rubric,
            "Title" to title
        )
}
