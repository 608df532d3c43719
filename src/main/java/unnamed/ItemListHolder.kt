/*
 * Holds a list of digest sections together with a private timestamp.
 */
package unnamed

class ItemListHolder(itemList: List<DigestSection>, private val timeStamp: Long) {

    val items: List<DigestSection> = itemList
}
