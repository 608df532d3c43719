package unnamed

/** A digest row that shows one news item as a list row (a trending item or a plain news row). */
interface ListNewsItem : SectionItem {
    val newsDetails: NewsDetails
}
