/*
 * Takes the title from the data of each Item kind; the when has no else branch, so a new Item
 * subtype must get a branch here to compile.
 */
package unnamed

internal object ItemTitles {

    fun getTitle(item: Item): String {
        return item.name()
    }

    private fun Item.name(): String {
        return when (this) {
            is Item.Article -> data.title
            is Item.Header -> data.title
            is Item.Footer -> data.title
            is Item.Video -> data.title
            is Item.Gallery -> data.title
            is Item.Poll -> data.title
            is Item.Text -> data.title
        }
    }
}
