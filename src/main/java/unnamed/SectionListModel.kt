/*
 * Wraps a fixed list of sections as a DigestSection that has no news details.
 */
package unnamed

class SectionListModel(sectionList: List<SectionItem>) : DigestSection {
    val sections = sectionList

    override fun items(): List<SectionItem> = sections

    override fun news(): Map<Long, NewsDetails> {
        return MapUtils.empty()
    }
}
