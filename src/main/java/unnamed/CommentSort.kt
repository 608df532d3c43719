package unnamed

/**
 * The order of an article's comments; apiName is the value the server and the preferences know.
 */
enum class CommentSort(val apiName: String) {
    ASCENDING("asc"),
    DESCENDING("desc");

    fun getValue(): String = apiName
}
