package ru.fenroria.news.lib.news.data.response

/**
 * config lists the sections and the header; data maps each section path to its content.
 */
data class DigestResultObject(
    val config: DigestConfigObject? = null,
    val `data`: Map<String, DigestSectionContainerObject>? = null
)

data class DigestConfigObject(
    val content: List<ConfigItemObject>? = null,
    val header: DigestHeaderObject? = null
)

/**
 * Each header entry names the path of its data in the result's data map.
 */
data class DigestHeaderObject(
    val weather: DigestHeaderItemObject? = null,
    val currency: DigestHeaderItemObject? = null,
    val traffic: DigestHeaderItemObject? = null
)

data class DigestHeaderItemObject(
    val path: String = ""
)
