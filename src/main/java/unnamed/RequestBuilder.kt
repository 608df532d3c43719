package unnamed

/**
 * Puts each parameter where the template says it goes; a parameter the template doesn't name is sent in the
 * query. A later value for the same parameter replaces the earlier one.
 */
class RequestBuilder(private val template: ConfigTemplate) {

    private var baseUrl = ""
    private val paths = ArrayList<String>()
    private val query = LinkedHashMap<String, String>()
    private val headers = LinkedHashMap<String, String>()
    private val fields = LinkedHashMap<String, String>()

    fun setBaseUrl(url: String) {
        baseUrl = url
    }

    fun addParam(param: ParamName, value: String) {
        when (param.key) {
            in template.headers -> headers[param.key] = value
            in template.fields -> fields[param.key] = value
            else -> query[param.key] = value
        }
    }

    fun addParams(params: Map<ParamName, String>) = params.forEach { (param, value) -> addParam(param, value) }

    fun addPaths(paths: List<String>) {
        this.paths.addAll(paths)
    }

    fun build(): ConfigRequest {
        val url = (listOf(baseUrl.trimEnd('/'), template.path.trim('/')) + paths)
            .filter { it.isNotEmpty() }
            .joinToString("/")
        return ConfigRequest(template.method, url, query, headers, fields)
    }
}
