package unnamed

/** A row of the overflow menu. */
interface MenuItem

/** A rubric of the menu: its title, its digest name ([path]) and its site url. */
open class RubricItem(val title: String, val path: String, val url: String = "", val id: Int = 0) : MenuItem

/** A theme of the menu: its title, its [link] (its name, "test" for the test digest) and status. */
class ThemeItem(title: String, val link: String, val status: String) : RubricItem(title, link, link) {
    fun id(): String = link
}

/** An entry of the digest's feed. */
interface FeedItem {
    fun getTitle(): String
}
