/*
 * Maps each Realm emission of stored stories, as used by observeRubrics, into NewsStat items from
 * toDateSection. The toDateSection order is kept within the unviewed and the viewed group.
 */
package unnamed

import io.realm.RealmResults
import ru.fenroria.news.lib.news.data.storage.entities.StoriesStoredObject

// Puts unviewed stories first, followed by viewed ones
internal object StoriesSorter : (RealmResults<StoriesStoredObject>) -> List<NewsStat> {

    override fun invoke(it: RealmResults<StoriesStoredObject>): List<NewsStat> {
        val unviewed = it.toDateSection().items.filterNot { newsItem -> newsItem.isViewed }
        val viewed = it.toDateSection().items.filter { newsItem -> newsItem.isViewed }
        val combinedList: MutableList<NewsStat> = mutableListOf()

        combinedList.addAll(unviewed)
        combinedList.addAll(viewed)

        return combinedList
    }
}
