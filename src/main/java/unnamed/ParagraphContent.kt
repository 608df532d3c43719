package unnamed

/**
 * A paragraph of an article's text (HTML without its <p> tags).
 */
class ParagraphContent(val text: String) : Detail
