package ru.fenroria.news.lib.profile.data.provider.response

/**
 * The "about_links" part of the company data; parse() keeps only items with a title and a link.
 */
data class AboutLinks(
    val `data`: List<AboutLinkObject>?
)

data class AboutLinkObject(
    val title: String?,
    val link: String?
)
