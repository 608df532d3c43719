package unnamed

/** The forum (web page) screen by the name the profile screens use. */
object ForumScreens {
    fun forumScreen(params: ForumParams) = unnamed.forumScreen(params)
}
