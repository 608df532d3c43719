/*
 * Realm-persisted settings for one widget, keyed by id; defaults on every parameter give Realm its
 * no-argument constructor.
 */
package ru.fenroria.news.lib.weather.data.storage.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class WidgetStoredObject(
    @PrimaryKey
    var id: Int = 0,
    var widgetType: String = "",
    var city: String = "",
    var cityAlias: String = "",
    var isMonochromatic: Boolean = false,
    var isLight: Boolean = false,
    var isUpdateTimeVisible: Boolean = false,
    var opacity: Int = 0,
    var isWeekForecast: Boolean = false,
    var refreshRate: Int = 0,
) : RealmObject() {
    companion object {
        /**
         * Equals the primary-key property name, for queries by field name.
         */
        const val ID = "id"
    }
}
