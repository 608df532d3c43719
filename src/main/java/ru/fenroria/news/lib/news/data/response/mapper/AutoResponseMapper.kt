/*
 * Converts an auto listings response into a cache of items stamped with the time of parsing. Both
 * image links and the page link go through handleLink.
 */
package ru.fenroria.news.lib.news.data.response.mapper

import ru.fenroria.news.lib.news.data.response.AutoDataResponse
import unnamed.AutoItem
import unnamed.AutoListCache

internal fun AutoDataResponse.parse(): AutoListCache {
    // The time is read once, after all items are mapped, so every item in one cache shares that
    // single timestamp.
    return AutoListCache(
            data.map {
                AutoItem(
                        handleLink(it.images.image320x240),
                        handleLink(it.images.image92x69),
                        it.mark,
                        it.mileage,
                        it.model,
                        it.price,
                        it.transmission,
                        handleLink(it.url),
                        it.year
                )
            }, System.currentTimeMillis()
    )
}

// Protocol-relative links get an explicit https scheme.
fun handleLink(link: String): String {
    return if (link.startsWith("//")) "https:$link" else link
}
