package unnamed

import ru.fenroria.news.lib.weather.data.storage.entities.WidgetStoredObject
import ru.fenroria.news.lib.weather.data.storage.entities.mapToWidgetConfig
import ru.fenroria.news.lib.weather.data.storage.entities.toStoredObject

/**
 * The weather widgets' settings, stored in Realm under the widget id.
 */
class WeatherWidgetRepository(private val realmProvider: RealmProvider) {

    fun forId(widgetId: Int) = Entry(widgetId)

    /** The stored settings of every widget that has them. */
    fun getAll(): List<Pair<Int, WidgetConfig>> = realmProvider.getRealm().use { realm ->
        realm.where(WidgetStoredObject::class.java).findAll()
            .mapNotNull { stored -> stored.mapToWidgetConfig()?.let { stored.id to it } }
    }

    inner class Entry(val widgetId: Int) {

        /** Null until the widget's settings are saved. */
        fun get(): WidgetConfig? = realmProvider.getRealm().use { realm ->
            realm.where(WidgetStoredObject::class.java).equalTo(WidgetStoredObject.ID, widgetId).findFirst()
                ?.mapToWidgetConfig()
        }

        fun save(config: WidgetConfig) = realmProvider.getRealm().use { realm ->
            realm.executeTransaction { it.insertOrUpdate(config.toStoredObject(widgetId)) }
        }

        fun delete() = realmProvider.getRealm().use { realm ->
            realm.executeTransaction {
                it.where(WidgetStoredObject::class.java).equalTo(WidgetStoredObject.ID, widgetId).findAll()
                    .deleteAllFromRealm()
            }
        }
    }
}
