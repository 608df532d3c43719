/*
 * Predicate that is true when the container's news list has entries.
 */
package unnamed

internal object TrendingNotEmptyCheck : Function1<NewsContainer, Boolean> {
    override fun invoke(container: NewsContainer): Boolean {
        return container.newsList.isNotEmpty()
    }
}
