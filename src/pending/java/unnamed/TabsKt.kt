/*
 * Collects the first through fourth tabs in order, calling tabs() anew for each.
 */
package unnamed

fun ArticleHolder.collectTabs(): Collection<ValueObject> =
        listOf(
                tabs().firstTab(),
                tabs().secondTab(),
                tabs().thirdTab(),
                tabs().fourthTab()
        )
