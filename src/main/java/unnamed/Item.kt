package unnamed

/**
 * The company data the about screens show: the "about" links (title → link, in the server's order), the legal text
 * (HTML) and when it was loaded (0 when it came without links).
 */
class Item(val links: Map<String, String>, val legalText: String, val timestamp: Long)
