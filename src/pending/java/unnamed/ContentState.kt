/*
 * Contract for content with an optional header, footer and settings, plus an item list.
 */
package unnamed

interface ContentState : ContentBase {

    val header: ClassId?
    val footer: Footer?

    val items: List<Item>

    fun isEmpty(): Boolean

    val settings: ArticleHolder?
}
