package unnamed

/**
 * An inset (a highlighted aside) of an article.
 */
class InsetItem(val text: String) : Detail
