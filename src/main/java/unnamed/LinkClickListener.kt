package unnamed

/**
 * Receives the address of a link tapped in a text.
 */
interface LinkClickListener {

    fun onLinkClicked(link: String)
}
