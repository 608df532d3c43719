package unnamed

internal class SectionsContainer(val sectionList: List<NewsArticle>, val title: String) : DigestSection, SectionItem {
    /**
     * The container has no details of its own, so the map is empty.
     */
    override fun getDetails(): Map<Long, NewsDetails> = emptyMap()

    override fun getItems(): List<SectionItem> {
        // It acts as its own single item.
        return listOf(this)
    }
}
