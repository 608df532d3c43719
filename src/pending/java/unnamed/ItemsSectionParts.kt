package unnamed

/** The rows of the top news grid: the articles and tiles with the widget among them. */
val ItemsSection.articles: List<SectionItem> get() = items()

/**
 * The rows of the column beside the grid: the section's rows that are neither articles, tiles nor the widget (none
 * in the server's top news, which holds only those).
 */
val ItemsSection.leftColumnItems: List<SectionItem>
    get() = items().filterNot { it is ArticleItem || it is ArticleTileItem || it is WidgetsSectionItem }
