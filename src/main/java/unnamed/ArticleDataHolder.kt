/*
 * Wraps one NewsDetails value so it can sit in section lists as a SectionItem.
 */
package unnamed

class ArticleDataHolder(
    val articleData: NewsDetails,
) : SectionItem
