/*
 * Predicate that is true when the container's news list is not empty.
 */
package unnamed

internal object NewsNotEmptyCheck : Function1<NewsContainer, Boolean> {
    override fun invoke(container: NewsContainer): Boolean {
        return container.newsList.isNotEmpty()
    }
}
