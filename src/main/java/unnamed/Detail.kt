package unnamed

/**
 * An item of an article's body (a paragraph, a photo, a poll, …).
 */
interface Detail
