package unnamed

/**
 * A request built from its template: the url without its query (toString), and its query, headers, form fields and
 * array values.
 */
class ConfigRequest(
    val method: String,
    private val url: String,
    private val query: Map<String, String>,
    private val headers: Map<String, String>,
    private val fields: Map<String, String>,
    private val arrays: List<Pair<String, String>> = emptyList()
) {
    fun queryParams(): Map<String, String> = query

    fun headers(): Map<String, String> = headers

    fun body(): Map<String, String> = fields

    fun bodyParams(): Map<String, String> = fields

    /**
     * The values of the array parameters (a key may come several times), sent as repeated "key[]" parts.
     */
    fun arrayParams(): List<Pair<String, String>> = arrays

    /**
     * The Accept header: the template's when it names one, else JSON.
     */
    fun accept(): String = headers["Accept"] ?: "application/json"

    override fun toString() = url

    companion object {
        fun empty() = ConfigRequest("GET", "", emptyMap(), emptyMap(), emptyMap())
    }
}
