/*
 * Holds a digest section's item list and id-to-news map and returns both unchanged as its items
 * and news.
 */
package unnamed

class SectionTable(
    val sectionList: List<SectionItem>,
    val sectionIdMap: Map<Long, NewsDetails>
) : DigestSection, SectionItem {
    override fun items(): List<SectionItem> = sectionList

    override fun news(): Map<Long, NewsDetails> = sectionIdMap
}
