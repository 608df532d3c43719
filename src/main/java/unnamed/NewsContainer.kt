package unnamed

/**
 * The stored news of one digest section, in the section's order.
 */
class NewsContainer(val newsList: List<NewsDetails>)
