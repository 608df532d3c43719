package ru.fenroria.news.lib.config.data.response

import java.util.regex.Pattern
import unnamed.ConfigModel
import unnamed.ConfigTemplate
import unnamed.RegexHolder

/**
 * The remote config document: the API's address, the regions it serves, the link patterns and the request
 * templates.
 */
class ConfigurationResponse(
    val apiUrl: String? = null,
    val regions: List<RegionResponseObject>? = null,
    val regex: Map<String, String>? = null,
    val requests: Map<String, ConfigTemplate>? = null
) {
    /**
     * Takes the region asked for; a region the document doesn't list gets its first one.
     */
    fun toConfig(regionId: Int): ConfigModel {
        val region = regions?.firstOrNull { it.id == regionId } ?: regions?.firstOrNull()
        return ConfigModel(
            apiUrl.orEmpty(),
            region?.id ?: regionId,
            region?.city.orEmpty(),
            region?.projectTitle.orEmpty(),
            RegexHolder(regex.orEmpty().mapValues { Pattern.compile(it.value) }),
            requests.orEmpty()
        )
    }
}

class RegionResponseObject(val id: Int = 0, val city: String? = null, val projectTitle: String? = null)
