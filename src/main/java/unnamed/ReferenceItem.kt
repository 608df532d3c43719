package unnamed

/**
 * A reference (a "see also" note) of an article.
 */
class ReferenceItem(val text: String) : Detail
