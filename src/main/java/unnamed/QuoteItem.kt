package unnamed

/**
 * A quote with its author; its text identifies it.
 */
class QuoteItem(val text: String, val author: String) : Detail {
    val id: Int get() = text.hashCode()
}
