package unnamed

/**
 * Acts both as a digest section and as one of the section items.
 */
class SectionTable(
    val sectionList: List<SectionItem>,
    val sectionIdMap: Map<Long, NewsDetails>
) : DigestSection, SectionItem {
    override fun sections(): List<SectionItem> = sectionList

    override fun sectionsById(): Map<Long, NewsDetails> = sectionIdMap
}
