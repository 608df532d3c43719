package unnamed

/**
 * A state of a load: the data so far, the error, whether loading goes on, and extras (the weather screens keep
 * the chosen city's position first).
 */
class LoadResult<T>(
    val data: List<T>? = null,
    val error: Throwable? = null,
    val isLoading: Boolean = false,
    val extras: List<Any>? = null
) {
    companion object {
        fun <T> initial(): LoadResult<T> = LoadResult()

        fun <T> loading(): LoadResult<T> = LoadResult(isLoading = true)
    }
}

typealias Result<T> = LoadResult<T>
