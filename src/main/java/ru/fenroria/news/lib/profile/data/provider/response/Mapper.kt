/*
 * Converts a company data response into an Item of titled links, legal info and a timestamp.
 */
package ru.fenroria.news.lib.profile.data.provider.response

import java.util.Collections
import unnamed.Item

fun CompanyDataResponse.parse(): Item {
    val aboutItems = this.aboutLinks?.data
        ?: return Item(Collections.emptyMap(), this.legalInfo ?: "", 0L)
    val links = LinkedHashMap<String, String>()
    for (item in aboutItems) {
        if (!item.title.isNullOrEmpty() && !item.link.isNullOrEmpty()) {
            links[item.title] = item.link
        }
    }
    return Item(links, this.legalInfo ?: "", System.currentTimeMillis())
}
