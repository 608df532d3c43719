package ru.fenroria.news.lib.news.data.response

/**
 * The menu: rubrics (required, else parse() gives null), themes and the hot news banner.
 */
data class MenuResponse(
    val rubrics: RubricsResponseObject? = null,
    val themes: ThemesResponseObject? = null,
    val hotNews: HotNewsResponseObject? = null
)

data class RubricsResponseObject(
    val `data`: List<RubricResponseObject>? = null
)

data class RubricResponseObject(
    val id: Int = 0,
    val path: String? = null,
    val title: String? = null,
    val url: String? = null
)

data class ThemesResponseObject(
    val `data`: List<ThemeResponseObject>? = null
)

data class ThemeResponseObject(
    val link: String? = null,
    val status: String? = null,
    val title: String? = null
)
