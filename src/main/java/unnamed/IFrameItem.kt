package unnamed

/**
 * An embedded frame: its source (url or HTML), caption and author.
 */
class IFrameItem(val source: String, val content: String, val author: String) : Detail
