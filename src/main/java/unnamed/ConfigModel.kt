package unnamed

/**
 * The remote config for one region: the API's address, the region's city and project title, the link patterns
 * and a template per request.
 */
class ConfigModel(
    val apiUrl: String,
    val regionId: Int,
    val city: String,
    val projectTitle: String,
    val regexHolder: RegexHolder,
    val requests: Map<String, ConfigTemplate>
)
