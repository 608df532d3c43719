/*
 * The digest config section as parsed JSON: type and path name the section, params hold its title
 * and its button text and link, and settings hold its view type, place, limit, offset and
 * per-device flags.
 */
package ru.fenroria.news.lib.news.data.response

/**
 * One section of the digest config; missing device flags count as visible.
 */
data class ConfigItemObject(
    val type: String? = null,
    val path: String? = null,
    val params: ConfigItemParamsObject? = null,
    val settings: ConfigItemSettingsObject? = null
)

/**
 * button_text and button_link keep snake_case names, so they match their JSON keys as they stand.
 */
data class ConfigItemParamsObject(
    val title: String? = null,
    val link: String? = null,
    val button_text: String? = null,
    val button_link: String? = null
)

data class ConfigItemSettingsObject(
    val viewType: ViewTypeObject? = null,
    val place: String? = null,
    val types: ConfigItemTypesObject? = null,
    val limit: Int? = null,
    val offset: Int? = null
)

data class ConfigItemTypesObject(
    val mobile: Boolean? = null,
    val tablet: Boolean? = null,
    val laptop: Boolean? = null
)
