package unnamed

/**
 * Parameters of a content view. Empty strings and page 0 mean "not set".
 */
class EventParams(
    val content: ContentItem,
    val contentType: String = "",
    val rubric: String = "",
    val digestRubric: String = "",
    val theme: String = "",
    val page: Int = 0,
    val weatherCity: String = "",
    val exchangeCurrency: String = ""
)
