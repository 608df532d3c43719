package unnamed

/**
 * An item of a news list (an article, an auto ad, …).
 */
interface ListItem
