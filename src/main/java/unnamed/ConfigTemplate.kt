package unnamed

/**
 * How one request is made: its method, its path on the API host, and which parameters go into the query, the
 * headers and the form body.
 */
class ConfigTemplate(
    val method: String = "GET",
    val path: String = "",
    val query: List<String> = emptyList(),
    val headers: List<String> = emptyList(),
    val fields: List<String> = emptyList()
) {
    private fun needs(param: ParamName) = param.key in query || param.key in headers || param.key in fields

    fun needsCity() = needs(ParamName.CITY)

    fun needsRegionId() = needs(ParamName.REGION_ID)

    fun needsUserRegion() = needs(ParamName.USER_REGION)

    fun needsRegion() = needs(ParamName.REGION)

    fun needsProjectTitle() = needs(ParamName.PROJECT_TITLE)
}
