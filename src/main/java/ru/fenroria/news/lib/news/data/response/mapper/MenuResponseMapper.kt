/*
 * Builds a stored menu from a menu response and returns null unless rubrics are present. Themes
 * and hot news are optional: missing themes leave an empty list, and an incomplete hot news item
 * becomes null. The result carries the current time.
 */
package ru.fenroria.news.lib.news.data.response.mapper

import io.realm.RealmList
import ru.fenroria.news.lib.news.data.response.HotNewItemResponseObject
import ru.fenroria.news.lib.news.data.response.HotNewsResponseObject
import ru.fenroria.news.lib.news.data.response.MenuResponse
import ru.fenroria.news.lib.news.data.storage.entities.menu.HotNewStoreObject
import ru.fenroria.news.lib.news.data.storage.entities.menu.MenuStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.menu.RubricStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.menu.ThemeStoredObject

internal fun MenuResponse.parse(): MenuStoredObject? {
    // Rubrics gate the whole result. If rubrics or its data is null or empty, the function returns
    // null and discards any themes or hot news.
    if (rubrics != null && rubrics.data != null && rubrics.data.isNotEmpty()) {
        val rubrics = RealmList<RubricStoredObject>()
        val themes = RealmList<ThemeStoredObject>()

        this.rubrics.data.forEach {
            rubrics.add(RubricStoredObject(it.id, it.path, it.title, it.url))
        }

        val themesDataResponse = this.themes

        // If themes or its data is null or empty, the menu is still built, with an empty themes
        // list.
        if (themesDataResponse != null && themesDataResponse.data != null && themesDataResponse.data.isNotEmpty()) {
            themesDataResponse.data.forEach {
                themes.add(ThemeStoredObject(it.link, it.status, it.title))
            }
        }

        val hotNewsResponseObject: HotNewsResponseObject? = hotNews
        val hotNewItemResponseObject: HotNewItemResponseObject? = hotNewsResponseObject?.data
        // All four fields must be non-null. A url without an absoluteUrl, for example, drops the
        // whole hot news entry to null.
        val hotNew = if (hotNewItemResponseObject?.type != null && hotNewItemResponseObject.text != null
                && hotNewItemResponseObject.url != null && hotNewItemResponseObject.absoluteUrl != null) {
            HotNewStoreObject(hotNewItemResponseObject.type, hotNewItemResponseObject.text,
                    hotNewItemResponseObject.url, hotNewItemResponseObject.absoluteUrl)
        } else {
            null
        }

        return MenuStoredObject(rubrics, themes, hotNew, System.currentTimeMillis())
    } else return null
}
