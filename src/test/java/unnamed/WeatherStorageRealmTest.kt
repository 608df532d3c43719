/*
 * Stores four cities through WeatherStorageRealm, backed by the default Realm and a minimal
 * PrefsStorage, then reads them back by region and by alias. The Realm is deleted after each test.
 */
package unnamed

import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WeatherStorageRealmTest {

    private val storage = WeatherStorageRealm(object : PrefsStorage {
        override fun getName() = "weather"
        // saveAlias does nothing here.
        override fun saveAlias(alias: String) = Unit
    }, RealmWrapperImpl())

    @After
    fun clear() {
        Realm.getDefaultInstance().use { realm -> Realm.deleteRealm(realm.configuration) }
    }

    @Test
    fun savedCitiesAreFoundByRegionInTheirOrderAndByAlias() {
        storage.addAllCities(listOf(
            City(1, 72, "Тюмень", "tyumen", order = 0, isAddedByUser = true),
            City(2, 66, "Екатеринбург", "ekaterinburg", isAddedByUser = true),
            City(3, 72, "Ишим", "ishim", isAddedByUser = true),
            City(4, 72, "Тобольск", "tobolsk", isAddedByUser = false)
        ))

        // Region 72 has three cities, but Тобольск is not added by the user and is left out.
        // Тюмень, with order 0, comes before Ишим.
        assertEquals(listOf("tyumen", "ishim"), storage.getCitiesByRegion(72).map { it.alias })
        assertEquals("Ишим", storage.findCityByAlias("ishim")?.title)
        // An alias that no stored city has finds nothing.
        assertNull(storage.findCityByAlias("tomsk"))
    }
}
