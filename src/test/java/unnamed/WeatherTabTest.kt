/*
 * Exercises the weather tab of the whole app against one StubServer that serves both the config
 * host and the exchange API host. The default time zone is set to the region's zone for each test
 * and restored afterwards. openWeatherTab starts the app through Launcher, picks the weather item
 * and waits until city tabs or the retry text appear. openCityList opens the settings activity
 * that the pager's menu starts and waits for its city list. Helpers read tab titles and view
 * texts, type into the list's SearchView and tap views by their text. The tests cover current
 * weather, forecast days, choosing and adding cities, and the error state with the server down.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import io.realm.Realm
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.fenroria.news.lib.weather.presentation.ui.activity.WeatherSettingsActivity
import ru.fenroria.news.lib.weather.presentation.ui.fragment.CityListFragment
import ru.fenroria.news.lib.weather.presentation.ui.fragment.WeatherPagerFragment
import ru.rugion.android.news.r72.R
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class WeatherTabTest {

    private lateinit var server: StubServer
    private val deviceZone = TimeZone.getDefault()
    private val regionZone = "Asia/Yekaterinburg"

    @Before
    fun serve() {
        // Stored data is deleted first, so cities or weather saved by an earlier test cannot be
        // shown.
        Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }
        // A user in the region: the device keeps the region's time, so forecast days are the region's days.
        TimeZone.setDefault(TimeZone.getTimeZone(regionZone))
        server = StubServer().start()
        System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
        // Both hosts point at the one server, so config and exchange requests reach the same
        // served data.
        System.setProperty(ExchangeApiService.HOST_PROPERTY, server.url)
    }

    @After
    fun stop() {
        server.stop()
        // Cleared so no later test reaches this stopped server through the property.
        System.clearProperty(ExchangeApiService.HOST_PROPERTY)
        TimeZone.setDefault(deviceZone)
    }

    /** Starts the program and chooses the weather tab in the bottom bar, as a user does. */
    private fun openWeatherTab(): WeatherPagerFragment {
        val activity = Launcher.start()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.action_weather
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is WeatherPagerFragment })
        val pager = Launcher.shownScreen(activity) as WeatherPagerFragment
        // Waits for either loaded tabs or the retry text, so the same helper serves the
        // server-down test. Its result is not checked here.
        Launcher.settleUntil { tabs(pager).isNotEmpty() || Launcher.texts(pager.requireView()).contains("Повторить") }
        return pager
    }

    /** Taps the pager's menu item `city_list` and starts the activity that the program asks for. */
    private fun openCityList(pager: WeatherPagerFragment): Pair<WeatherSettingsActivity, View> {
        // click finds the visible text "Города" inside the toolbar and taps its first clickable
        // ancestor.
        click(pager.requireView().findViewById<Toolbar>(R.id.toolbar), "Города")
        // Robolectric records the started intent instead of launching it. The test checks the
        // intent's target, then builds the activity from that same intent.
        val intent = shadowOf(pager.requireActivity()).nextStartedActivity
        assertEquals(WeatherSettingsActivity::class.java.name, intent.component!!.className)
        // setup() runs the activity through create, start, postCreate, resume and visible.
        val settings = Robolectric.buildActivity(WeatherSettingsActivity::class.java, intent).setup().get()
        val list = (settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as CityListFragment).requireView()
        // A known city appearing in the list means the city data has loaded.
        Launcher.settleUntil { Launcher.texts(list).contains("Ишим") }
        return settings to list
    }

    private fun tabLayout(pager: WeatherPagerFragment) = pager.requireView().findViewById<TabLayout>(R.id.tabLayout)

    private fun tabs(pager: WeatherPagerFragment): List<String> =
        tabLayout(pager).let { layout -> (0 until layout.tabCount).map { layout.getTabAt(it)!!.text.toString() } }

    /**
     * If no tab is selected the position is -1, getTabAt returns null, and the !! fails the test.
     */
    private fun selectedTab(pager: WeatherPagerFragment) = tabLayout(pager).let { it.getTabAt(it.selectedTabPosition)!!.text.toString() }

    private fun currentWeather(pager: WeatherPagerFragment) = Launcher.texts(pager.requireView().findViewById(R.id.currentWeatherView))

    private fun forecast(pager: WeatherPagerFragment) = Launcher.texts(pager.requireView().findViewById(R.id.weatherRecyclerView))

    /** The city rows of the list: each title with its temperature. */
    private fun cityRows(list: View) = Launcher.texts(list.findViewById(R.id.cityRecyclerView))

    private fun search(list: View, query: String) {
        val item = list.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search)
        // The SearchView exists as the item's action view once it is expanded. setQuery with
        // submit false only changes the text, so the list must react to the text alone.
        item.expandActionView()
        (item.actionView as SearchView).setQuery(query, false)
        // Lets the filtered list settle before its rows are read.
        Launcher.settle()
    }

    /**
     * Formats the date in the region's zone as two-digit day and month, for example 05.01 for 5
     * January, as the forecast rows show it.
     */
    private fun day(plusDays: Long) = LocalDate.now(ZoneId.of(regionZone)).plusDays(plusDays).format(DateTimeFormatter.ofPattern("dd.MM"))

    private fun click(root: View, text: String) {
        val view = find(root) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${Launcher.texts(root)}")
        // The matched text may sit inside a row whose listener is on a parent, so the walk climbs
        // parents until one has an OnClickListener. If none has one, first throws
        // NoSuchElementException.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        Launcher.settle()
    }

    /**
     * Depth-first: the view itself is tested before its children, and the first match in child
     * order is returned.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }

    @Test
    fun theWeatherTabShowsTheRegionsCitiesAndTheChosenCitysWeatherAndForecast() {
        val pager = openWeatherTab()
        // The tabs follow the stored order of the region's cities, and the first one is selected.
        assertEquals(listOf("Тюмень", "Тобольск", "Ишим"), tabs(pager))
        assertEquals("Тюмень", selectedTab(pager))
        assertEquals(listOf("Тюмень", "-9°", "Облачно, без осадков", "Ощущается как -14°", "5 м/с, сз", "746 мм рт. ст.", "90%"),
            currentWeather(pager))
        // Today opened by its four parts of the day, the next days by night and day.
        val tyumen = forecast(pager).filter { it.isNotEmpty() }
        // Empty texts are dropped so only shown labels and values remain.
        assertTrue(tyumen.toString(), tyumen.containsAll(listOf("Сегодня", day(0), "Восход 09:04, закат 16:48", "Завтра", day(1), day(3))))
        // From the first Ночь label on, keeping only part-of-day labels and temperatures gives
        // each part of the day followed by its temperature: Ночь -11°, Утро -9°, День -10°, Вечер
        // -6°.
        assertEquals(listOf("Ночь", "-11°", "Утро", "-9°", "День", "-10°", "Вечер", "-6°"),
            tyumen.drop(tyumen.indexOf("Ночь")).filter { it in listOf("Ночь", "Утро", "День", "Вечер") || it.endsWith("°") }.take(8))
        // A following day's row shows its date and then two temperatures, here -7° and -3°.
        assertEquals(listOf(day(1), "-7°", "-3°"), tyumen.subList(tyumen.indexOf(day(1)), tyumen.indexOf(day(1)) + 3))

        // Another city's tab tapped: its weather and forecast; it stays chosen when the tab is opened again.
        tabLayout(pager).getTabAt(1)!!.view.performClick()
        // Lets the tab switch load that city's weather before it is read.
        Launcher.settle()
        assertEquals("Тобольск", selectedTab(pager))
        // Only the title and the degree values are kept, so the check ignores description lines.
        assertEquals(listOf("Тобольск", "-10°", "Ощущается как -13°"), currentWeather(pager).filter { it.startsWith("Тобольск") || it.endsWith("°") })
        val tobolsk = forecast(pager)
        assertTrue(tobolsk.toString(), tobolsk.containsAll(listOf("Восход 09:05, закат 16:49", "-8°", "-12°", "-14°")))

        // openWeatherTab starts the app again through Launcher, and Тобольск is still selected
        // there.
        assertEquals("Тобольск", selectedTab(openWeatherTab()))
    }

    @Test
    fun theCityListFromTheMenuShowsTheRegionsCitiesAndTheCityChosenThereIsShownInTheTab() {
        val pager = openWeatherTab()
        val (settings, list) = openCityList(pager)
        // The rows alternate a city title and its temperature.
        assertEquals(listOf("Тюмень", "-9°", "Тобольск", "-10°", "Ишим", "-9°"), cityRows(list))

        click(list.findViewById(R.id.cityRecyclerView), "Ишим")
        // Choosing a city finishes the settings activity.
        assertTrue(settings.isFinishing)
        // The pager updates after the activity finishes, so the test waits for the selection.
        assertTrue(Launcher.settleUntil { selectedTab(pager) == "Ишим" })
        assertEquals(listOf("Ишим", "-9°", "Малооблачно, без осадков"), currentWeather(pager).take(3))
    }

    @Test
    fun aSearchInTheCityListAddsAFoundCityOrTellsThatANameIsNotFound() {
        val pager = openWeatherTab()
        val (_, list) = openCityList(pager)

        search(list, "екатер")
        // The lowercase start "екатер" matches Екатеринбург, and only that city is listed.
        assertEquals(listOf("Екатеринбург"), cityRows(list))
        click(list.findViewById(R.id.cityRecyclerView), "Екатеринбург")
        // The search closes; the city joins the list with its weather, and the weather tab gets its tab.
        assertTrue(cityRows(list).toString(), Launcher.settleUntil { cityRows(list).takeLast(2) == listOf("Екатеринбург", "-7°") })
        // The region's cities keep their places ahead of the added one.
        assertEquals(listOf("Тюмень", "-9°", "Тобольск", "-10°", "Ишим", "-9°"), cityRows(list).dropLast(2))
        // The added city also gets its own tab, last in the pager.
        assertTrue(Launcher.settleUntil { tabs(pager) == listOf("Тюмень", "Тобольск", "Ишим", "Екатеринбург") })

        search(list, "Париж")
        // A name with no match shows one message row instead of cities.
        assertEquals(listOf("Такой город не найден"), cityRows(list))
    }

    @Test
    fun withTheServerDownTheWeatherTabTellsThatTheWeatherDidNotLoadAndOffersARetry() {
        // The server is stopped before the tab opens, so the weather load fails.
        server.stop()
        val pager = openWeatherTab()
        val texts = Launcher.texts(pager.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Не удалось загрузить погоду", "Повторить")))
        // No city tabs are created when the load fails.
        assertEquals(emptyList<String>(), tabs(pager))
    }
}
