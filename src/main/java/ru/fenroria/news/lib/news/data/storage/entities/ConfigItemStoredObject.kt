/*
 * Realm entity for one configured section: its rubric, type, position, links, item types, device
 * flags, and paging limit and offset.
 */
package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmList
import io.realm.RealmObject

/**
 * The defaults provide a no-argument constructor. itemsType starts as a new empty RealmList for
 * each instance, not null.
 */
open class ConfigItemStoredObject(var rubricName: String? = null,
                                  var sectionType: String? = null,
                                  var position: Int = 0,
                                  var path: String? = null,
                                  var title: String? = null,
                                  var link: String? = null,
                                  var buttonText: String? = null,
                                  var buttonLink: String? = null,
                                  var itemsType: RealmList<String> = RealmList(),
                                  var place: String? = null,
                                  var isMobile: Boolean = false,
                                  var isTablet: Boolean = false,
                                  var isTabletLandscape: Boolean = false,
                                  var limit: Int = 0,
                                  var offset: Int = 0) : RealmObject() {
    /**
     * These strings equal the property names, so they can name fields in Realm queries. Renaming a
     * property means updating its constant to match.
     */
    companion object {
        const val RUBRIC_NAME = "rubricName"
        const val POSITION = "position"
        const val IS_MOBILE = "isMobile"
        const val IS_TABLET = "isTablet"
        const val IS_TABLET_LANDSCAPE = "isTabletLandscape"
    }
}
