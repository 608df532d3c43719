/*
 * Holds cached menu lists together with the time they were stored.
 */
package unnamed

import java.util.Collections.emptyList

class MenuCache(
    val rubrics: List<RubricItem> = emptyList(),
    val themes: List<RubricItem> = emptyList(),
    val feed: List<FeedItem> = emptyList(),
    val hotNew: GreetingItem? = null,
    val menuTimeStamp: Long = 0,
) {

    companion object

    /**
     * Expired once more than one hour (3,600,000 ms) has passed, so a cache built with the default
     * timestamp 0 reads as expired.
     */
    fun isExpired(): Boolean =
        (System.currentTimeMillis() - menuTimeStamp) > 60 * 60 * 1000
}
