package unnamed

/**
 * A page opened in the in-app browser: its link and its name.
 */
data class ForumParams(val link: String, val name: String)
