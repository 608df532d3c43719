/*
 * A titled list of articles that serves as its own single section item and carries no news
 * details.
 */
package unnamed

internal class SectionsContainer(val sectionList: List<NewsArticle>, val title: String) : DigestSection, SectionItem {
    override fun news(): Map<Long, NewsDetails> = emptyMap()

    override fun items(): List<SectionItem> {
        return listOf(this)
    }
}
