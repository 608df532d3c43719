package unnamed

/**
 * A table of an article's text, as its HTML.
 */
class TableItem(val tableHtml: String) : Detail
