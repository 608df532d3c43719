package unnamed

/**
 * Page [page] (from 1) of [pageSize] items; a page past the end is empty.
 */
fun <T> paginate(items: List<T>, page: Int, pageSize: Int): List<T> {
    if (page < 1 || pageSize < 1) return emptyList()
    return items.drop((page - 1) * pageSize).take(pageSize)
}
