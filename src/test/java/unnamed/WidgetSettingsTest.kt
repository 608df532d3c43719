/*
 * Drives the weather and news widget settings screens reached from the profile tab, with widget
 * ids bound to providers through the shadow AppWidgetManager. Each test checks that changing a
 * setting stores it under that widget's id and pushes new views to that widget. Every test gets an
 * emptied Realm store and a fresh stub server in serve. Screens are opened by launching the app,
 * selecting the profile tab, scrolling its list until the row with the given title shows, and
 * clicking that row. shownPage then picks the settings pager page that is currently resumed.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.profile.presentation.ui.fragment.NewsWidgetSettingsFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.ProfileFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.WeatherWidgetSettingsFragment
import ru.fenroria.news.lib.weather.presentation.appwidget.fragment.NewsConfigureWidgetFragment
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetConfig
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType
import ru.fenroria.news.lib.weather.presentation.appwidget.provider.NewsWidgetProvider4x1
import ru.fenroria.news.lib.weather.presentation.ui.fragment.ConfigureWidgetFragment
import ru.fenroria.news.lib.weather.presentation.widget.provider.WeatherWidgetProvider2x1
import ru.fenroria.news.lib.weather.presentation.widget.provider.WeatherWidgetProvider4x2
import ru.rugion.android.news.r72.R
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class WidgetSettingsTest {

    /**
     * One server per test, started in serve and stopped in stop.
     */
    private lateinit var server: StubServer

    private val app get() = RuntimeEnvironment.getApplication()
    private val component get() = (app as CoreApp).component() as AppComponent
    /**
     * The shadow lets a test bind widget ids to provider classes and later read the views pushed
     * to a given id.
     */
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun serve() {
        // The store is wiped before the app launches, so only what a test saves is present.
        Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }
        server = StubServer().start()
        System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
        System.setProperty(ExchangeApiService.HOST_PROPERTY, server.url)
    }

    @After
    fun stop() {
        server.stop()
        // The exchange host property is cleared after each test; serve sets it again before the
        // next one.
        System.clearProperty(ExchangeApiService.HOST_PROPERTY)
    }

    /** The profile tab opened, its row [title] tapped; the screen it opens. */
    private fun openFromProfile(title: String): Fragment {
        // The activity starts on its default tab; the profile tab is selected next and awaited.
        val activity = Launcher.start()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.action_profile
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is ProfileFragment })
        val list = (Launcher.shownScreen(activity) as ProfileFragment).listView
        var row: View? = null
        // At most 20 tries, scrolling 400 px after each miss, so about 8000 px of the list are
        // searched before giving up.
        repeat(20) {
            // Once found, the row is kept; only a shown TextView whose text equals the title
            // matches.
            row = row ?: find(list) { it is TextView && it.isShown && it.text == title }
            // Settling after a scroll lets the RecyclerView bind the newly exposed rows before the
            // next search.
            if (row == null) { list.scrollBy(0, 400); Launcher.settle() }
        }
        // Climbs from the text view to the ancestor that is a direct child of the RecyclerView,
        // and clicks that item view. Fails with the title if no row was found.
        generateSequence(row ?: throw AssertionError("no row \"$title\"")) { it.parent as? View }
            .first { it.parent is RecyclerView }.performClick()
        Launcher.settle()
        // Returns whatever screen is shown after the click; callers cast it to the screen they
        // expect.
        return Launcher.shownScreen(activity)!!
    }

    /** The page of the settings pager that is shown (the only one resumed). */
    private inline fun <reified T : Fragment> shownPage(screen: Fragment): T? =
        screen.childFragmentManager.fragments.filterIsInstance<T>().singleOrNull { it.isResumed }

    /** A news widget's settings as stored. */
    private fun storedNewsConfig(id: Int): NewsWidgetConfig =
        Gson().fromJson<Map<String, String>>(component.preferencesStorage.getNewsWidgetConfig(), object : TypeToken<Map<String, String>>() {}.type)
            .getValue(id.toString()).let { Gson().fromJson(it, NewsWidgetConfig::class.java) }

    /**
     * Depth-first search in child order that returns the first view passing the test, or null if
     * none does.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view
        else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }

    @Test
    fun theWeatherWidgetsScreenPagesThroughThePlacedWidgetsAndSavesAWidgetsSettings() {
        // Two weather widgets placed and created for cities of the city list (their settings stored, as their
        // configuration's Create does).
        component.weatherRepository.addCities(listOf(City(1, 72, "Тюмень", "tyumen"), City(6, 74, "Челябинск", "chelyabinsk"))
            .map { it.copy(isAddedByUser = true, timeLog = System.currentTimeMillis()) }).blockingFirst()
        // Ids 7 and 8 are bound to two provider sizes, so the screen has two placed widgets to
        // page through.
        widgets.bindAppWidgetId(7, ComponentName(app, WeatherWidgetProvider2x1::class.java))
        widgets.bindAppWidgetId(8, ComponentName(app, WeatherWidgetProvider4x2::class.java))
        val stored = component.weatherComponent.widgetRepository()
        stored.forId(7).save(WidgetConfig(WeatherWidgetType.Widget2x1, "Тюмень", "tyumen"))
        stored.forId(8).save(WidgetConfig(WeatherWidgetType.Widget4x2, "Челябинск", "chelyabinsk"))

        val screen = openFromProfile("Виджет погоды") as WeatherWidgetSettingsFragment
        // Waits until the first page shows the city stored for widget 7; if it fails, the message
        // lists the screen's texts.
        assertTrue(Launcher.texts(screen.requireView()).toString(), Launcher.settleUntil { shownPage<ConfigureWidgetFragment>(screen)?.view?.findViewById<TextView>(R.id.configCity)?.text == "Тюмень" })
        // One pager page per placed widget.
        assertEquals(2, screen.settingsPager!!.adapter!!.count)
        // With two pages the indicator shows; the news test below expects it hidden with a single
        // page.
        assertTrue(screen.circlePageIndicator!!.isShown)

        // The first widget's light theme switched on: saved under its id and pushed to the widget.
        shownPage<ConfigureWidgetFragment>(screen)!!.requireView().findViewById<CompoundButton>(R.id.configLightTheme).performClick()
        // Waits for the save, which may land after the click returns; widget 8's settings must
        // stay as they were.
        assertTrue(Launcher.settleUntil { stored.forId(7).get()!!.isLight })
        assertFalse(stored.forId(8).get()!!.isLight)
        // Non-null views for id 7 show that the change was pushed to the widget.
        assertTrue(Launcher.settleUntil { widgets.getViewFor(7) != null })

        // The second page is the other widget's settings.
        screen.settingsPager!!.currentItem = 1
        // Moving the pager to index 1 resumes the page for widget 8.
        assertTrue(Launcher.settleUntil { shownPage<ConfigureWidgetFragment>(screen)?.view?.findViewById<TextView>(R.id.configCity)?.text == "Челябинск" })
    }

    @Test
    fun theNewsWidgetsScreenShowsThePlacedWidgetsSettingsAndSavesThem() {
        // A single news widget, id 11, whose settings are stored before the screen opens.
        widgets.bindAppWidgetId(11, ComponentName(app, NewsWidgetProvider4x1::class.java))
        val repository = component.weatherComponent.provideWidgetRepository()
        repository.updateWidgetConfig(11, NewsWidgetConfig(11, NewsWidgetType.Widget4x1, 3600)).blockingGet()

        val screen = openFromProfile("Виджет новостей") as NewsWidgetSettingsFragment
        // Waits until the page has filled in the frequency value from the stored settings.
        assertTrue(Launcher.settleUntil { shownPage<NewsConfigureWidgetFragment>(screen)?.view?.findViewById<TextView>(R.id.frequencyValue)?.text?.isNotEmpty() == true })
        assertEquals(1, screen.settingsPager!!.adapter!!.count)
        assertFalse(screen.circlePageIndicator!!.isShown)

        // The update time hidden: saved under the widget's id and pushed to it.
        val page = shownPage<NewsConfigureWidgetFragment>(screen)!!.requireView()
        // The switch starts checked, so one click turns the update time off.
        assertTrue(page.findViewById<SwitchCompat>(R.id.updateTimeSwitch).isChecked)
        page.findViewById<SwitchCompat>(R.id.updateTimeSwitch).performClick()
        // The stored preference is a JSON map from widget id strings to JSON strings, so reading
        // it decodes twice.
        assertTrue(Launcher.settleUntil { storedNewsConfig(11).isUpdateTimeVisible == false })
        // Views pushed to id 11 show that the widget was updated after the change.
        assertNotNull(widgets.getViewFor(11))
    }
}
