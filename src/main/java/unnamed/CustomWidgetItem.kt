package unnamed

/**
 * A widget of the site shown as a whole HTML page; its content identifies it.
 */
class CustomWidgetItem(val content: String) : Detail {
    val id: Int get() = content.hashCode()
}
