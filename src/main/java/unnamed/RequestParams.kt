package unnamed

/**
 * What a caller asks for: the template's key, its own parameter values and the path segments after the template's
 * path.
 */
class RequestParams(
    val templateKey: String,
    val stringParams: Map<ParamName, String> = emptyMap(),
    val paths: List<String> = emptyList()
)
