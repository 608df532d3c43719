/*
 * Checks under Robolectric that the weather repository fetches the current weather and a four-day
 * forecast for saved cities from a stub HTTP server. It also checks that a second request returns
 * the same values with isOutdated false. The stub server starts once for the class, and its URL is
 * put into both host system properties before any test runs. The Realm store is wiped after each
 * test so saved cities don't carry over.
 */
package unnamed

import io.realm.Realm
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.fenroria.news.lib.core.CoreApp
import stubs.server.StubServer
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class WeatherTest {

    /**
     * A getter, so the component is looked up from the current Robolectric application on each use
     * rather than captured once.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent

    @After
    fun clear() {
        Realm.getDefaultInstance().use { realm -> Realm.deleteRealm(realm.configuration) }
    }

    @Test
    fun theWeatherOfSavedCitiesIsLoadedAndKept() {
        val repository = component.weatherRepository
        val saved = listOf(City(6, 74, "Челябинск", "chelyabinsk"), City(1, 72, "Тюмень", "tyumen"))
        // blockingFirst waits until the cities are stored, so the fetch below sees both of them as
        // added by the user.
        repository.addCities(saved.map { it.copy(isAddedByUser = true, timeLog = System.currentTimeMillis()) }).blockingFirst()

        // Items come back in the order of the codes asked for, so the titles and temperatures
        // compare as ordered lists.
        val loaded = repository.getWeather(listOf("chelyabinsk", "tyumen"), false).blockingGet()
        assertEquals(listOf("Челябинск", "Тюмень"), loaded.items.map { it.city.title })
        assertEquals(listOf(-7, -9), loaded.items.map { it.weather.temperature })
        val forecast = loaded.items[1].forecast
        // Each forecast date is the epoch millis of midnight in this zone: today, then the next
        // three days, four values in all.
        val today = LocalDate.now(ZoneId.of("Asia/Yekaterinburg"))
        assertEquals((0L..3L).map { today.plusDays(it).atStartOfDay(ZoneId.of("Asia/Yekaterinburg")).toInstant().toEpochMilli() },
            forecast.map { it.date })
        // The first forecast day holds four hourly entries six hours apart.
        assertEquals(listOf(0, 6, 12, 18), forecast[0].hours.map { it.hour })
        assertEquals(listOf(-11, -9, -10, -6), forecast[0].hours.map { it.temperature })

        // Same request again; besides isOutdated, it must still return both temperatures and all
        // four forecast days.
        val stored = repository.getWeather(listOf("chelyabinsk", "tyumen"), false).blockingGet()
        assertFalse(stored.isOutdated)
        assertEquals(listOf(-7, -9), stored.items.map { it.weather.temperature })
        assertEquals(4, stored.items[1].forecast.size)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer().start()
            // Both hosts point at the same stub server so every request the app makes is answered
            // locally.
            System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
            System.setProperty(ExchangeApiService.HOST_PROPERTY, server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
