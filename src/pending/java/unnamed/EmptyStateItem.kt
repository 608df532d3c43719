package unnamed

/**
 * A list row that shows [model] in an EmptyStateView (see EmptyStateDelegate).
 */
class EmptyStateItem(val model: EmptyStateModel)
