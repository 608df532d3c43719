package unnamed

import ru.fenroria.news.lib.news.data.storage.entities.details.NewsPostsStoredObject

/**
 * New posts of a live article as the details screen adds them: each post's blocks as items, and when they were loaded.
 */
class NewPostsResult(val posts: List<ParagraphBlock>, val timeStamp: Long)

fun NewsPostsStoredObject.toNewPostsResult() =
    NewPostsResult(posts.orEmpty().map { ParagraphBlock(it.id, it.url, it.blocks.toDetails()) }, timeStamp)
