package unnamed

class SectionListModel(sectionList: List<SectionItem>) : DigestSection {
    override val sections = sectionList

    /**
     * This model carries only sections, so its news details are always an empty map.
     */
    override fun newsDetails(): Map<Long, NewsDetails> {
        return MapUtils.empty()
    }
}
