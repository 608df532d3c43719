package unnamed

/** The rows of the top news grid: the articles and tiles with the widget among them. */
val ItemsSection.articles: List<SectionItem>
    get() = items().filter { it is ArticleItem || it is ArticleTileItem || it is WidgetsSectionItem }

/**
 * The rows of the column beside the grid: the section's rows that are neither articles, tiles nor the widget (none
 * in the server's top news, which holds only those).
 */
val ItemsSection.leftColumnItems: List<SectionItem>
    get() = items().filterNot { it is ArticleItem || it is ArticleTileItem || it is WidgetsSectionItem }

/** A section header's text. */
val Header.text: String get() = title

/** Headers carry no link: a section's link is its SubtitleItem row (the config's button). */
val Header.sectionLink: String get() = ""

/** The digest's blocks as analytics names them. */
enum class DigestBlock {
    Top5, Showcase
}

/** A rubric's, theme's or format's label as the article rows show it. */
val ContentFormat.label: String get() = contentFormat

/** The id by which a label's rubric or theme opens. */
val ContentFormat.key: Long get() = id.toLong()
