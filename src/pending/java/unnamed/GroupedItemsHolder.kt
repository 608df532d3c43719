/*
 * Holds nullable DetailsItem lists by key; only this class sets them.
 */
package unnamed

internal class GroupedItemsHolder {
    var itemsByKey: Map<String, List<DetailsItem>>? = null
        private set
}
