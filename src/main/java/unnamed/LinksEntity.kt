package unnamed

import io.realm.RealmObject
import ru.fenroria.news.lib.comments.data.response.LinksObject

/**
 * The links of a stored answer: to the comment and to its thread.
 */
open class LinksEntity(
    var comment: String? = null,
    var thread: String? = null
) : RealmObject()

fun map(links: LinksObject?): LinksEntity? =
    links?.let { LinksEntity(it.comment, it.thread) }
