/*
 * Predicate that is true when a news container's list holds at least one entry.
 */
package unnamed

internal object ListNewsNotEmptyCheck : Function1<NewsContainer, Boolean> {
    override fun invoke(container: NewsContainer): Boolean {
        return container.newsList.isNotEmpty()
    }
}
