/*
 * Places home screen widgets the way a launcher does, through Robolectric's shadow
 * AppWidgetManager, and runs their configuration activities against a StubServer. place binds a
 * widget id to a provider and opens the configure screen with that id; the test then taps create
 * and reads the resulting RemoteViews through widget. Results are checked three ways: through the
 * configure activity's result code and intent, through the settings stored in the app's
 * components, and through the views drawn. Background work runs in WorkManager's test build, set
 * up in serve. A stopped server covers the error paths, and a removal broadcast sent straight to a
 * provider covers deletion.
 */
package unnamed

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.Gson
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.weather.presentation.appwidget.activity.NewsConfigureActivity4x1
import ru.fenroria.news.lib.weather.presentation.appwidget.provider.NewsWidgetProvider4x1
import ru.fenroria.news.lib.weather.presentation.ui.activity.ConfigureActivity2x1
import ru.fenroria.news.lib.weather.presentation.ui.activity.WeatherSettingsActivity
import ru.fenroria.news.lib.weather.presentation.widget.provider.WeatherWidgetProvider2x1
import ru.rugion.android.news.r72.R
import stubs.server.StubServer

/**
 * The tall screen qualifier keeps every configuration row shown, so the text lookups can find
 * them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class HomeWidgetsTest {

    private lateinit var server: StubServer
    /**
     * The getters read the current application and its widget manager on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val appWidgetManager get() = AppWidgetManager.getInstance(app)

    @Before
    fun serve() {
        Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }
        server = StubServer().start()
        System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
        // The exchange host is set too, since the app's startup may call that service.
        System.setProperty(ExchangeApiService.HOST_PROPERTY, server.url)
        // On a device the manifest's androidx.startup provider starts WorkManager; here its test build runs the work.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(ExchangeApiService.HOST_PROPERTY)
    }

    /** Places a widget of [provider] as the launcher does and opens its configuration screen with the new id. */
    private fun <A : Activity> place(provider: Class<out AppWidgetProvider>, configure: Class<A>, widgetId: Int): A {
        // The id is bound to the provider in the shadow manager first, so that widget(id) can
        // later apply the provider's RemoteViews for it.
        shadowOf(appWidgetManager).bindAppWidgetId(widgetId, ComponentName(app, provider))
        // The configure intent carries the new id, as the launcher's does; the activity echoes it
        // back in its result.
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        return Robolectric.buildActivity(configure, intent).setup().get().also { Launcher.settle() }
    }

    /**
     * Pre-order depth-first search: the first match in child order wins, and the result is null
     * when nothing matches.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }

    private fun click(activity: Activity, text: String) {
        // Searches the whole window, so views outside the activity's content view can be tapped
        // too.
        val root = activity.window.decorView
        val view = find(root) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${Launcher.texts(root)}")
        // The matched text usually sits inside a clickable row, so the tap goes to the nearest
        // ancestor with a click listener.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        Launcher.settle()
    }

    private fun shows(activity: Activity, text: String) = Launcher.texts(activity.window.decorView).contains(text)

    /** What the home screen shows of the widget: its RemoteViews applied to a view. */
    private fun widget(widgetId: Int): View = shadowOf(appWidgetManager).getViewFor(widgetId)

    @Test
    fun aPlacedWeatherWidgetShowsTheServedWeatherOfTheChosenCityAndForgetsItsSettingsWhenRemoved() {
        // Each test uses its own widget id.
        val widgetId = 41
        val configure = place(WeatherWidgetProvider2x1::class.java, ConfigureActivity2x1::class.java, widgetId)
        // A non-empty city label shows that the default city has loaded.
        assertTrue(Launcher.texts(configure.window.decorView).toString(),
            Launcher.settleUntil { configure.findViewById<TextView>(R.id.configCity).text.isNotEmpty() })

        // The city row opens the city list for the widget; the city tapped there comes back as the widget's city.
        configure.findViewById<View>(R.id.configCityRow).performClick()
        // Robolectric only records the activity started for a result. The test builds it from the
        // recorded intent and later hands its result back by hand.
        val pick = shadowOf(configure).nextStartedActivityForResult
        assertEquals(WeatherSettingsActivity::class.java.name, pick.intent.component?.className)
        val cities = Robolectric.buildActivity(WeatherSettingsActivity::class.java, pick.intent).setup().get()
        assertTrue(Launcher.texts(cities.window.decorView).toString(), Launcher.settleUntil { shows(cities, "Ишим") })
        click(cities, "Ишим")
        // Tapping a city finishes the list activity and sets its result.
        assertTrue(cities.isFinishing)
        // receiveResult matches the recorded request by its intent and delivers the list's result
        // code and data to the configure activity.
        shadowOf(configure).receiveResult(pick.intent, shadowOf(cities).resultCode, shadowOf(cities).resultIntent)
        assertTrue(Launcher.settleUntil { configure.findViewById<TextView>(R.id.configCity).text.toString() == "Ишим" })

        configure.findViewById<View>(R.id.createButton).performClick()
        assertTrue(Launcher.settleUntil { configure.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        // The result carries the same widget id, which is what a launcher expects before it keeps
        // the widget.
        assertEquals(widgetId, shadowOf(configure).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        // Ишим is served as light cloud ("light_cloudy_none_day"), drawn with the mostly cloudy icon; the
        // temperatures are drawn into bitmaps.
        val shown = widget(widgetId)
        assertTrue(shown.findViewById<TextView>(R.id.title).text.toString(),
            shown.findViewById<TextView>(R.id.title).text.matches(Regex("Ишим, \\d\\d:\\d\\d")))
        // The icon is identified by the entry name of the resource its drawable was created from.
        assertEquals("ic_mostly_cloudy_light",
            app.resources.getResourceEntryName(shadowOf(shown.findViewById<ImageView>(R.id.icon).drawable).createdFromResId))
        // Only the presence of the temperature drawable is checked, since the text is drawn into a
        // bitmap.
        assertNotNull(shown.findViewById<ImageView>(R.id.currentTemperature).drawable)

        // forId gives a handle whose get returns the stored settings, or null when there are none.
        val settings = ((app as CoreApp).getComponent() as WeatherComponent).widgetRepository().forId(widgetId)
        assertEquals("Ишим", settings.get()?.city)
        // The launcher removes the widget: the provider hears of it, and its settings go in the background.
        WeatherWidgetProvider2x1().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        assertTrue(Launcher.settleUntil { settings.get() == null })
    }

    @Test
    fun aPlacedNewsWidgetShowsTheServedNews() {
        val widgetId = 42
        val configure = place(NewsWidgetProvider4x1::class.java, NewsConfigureActivity4x1::class.java, widgetId)
        assertTrue(Launcher.texts(configure.window.decorView).toString(), Launcher.settleUntil { shows(configure, "Онлайн: снегопад в мае") })

        configure.findViewById<View>(R.id.createButton).performClick()
        assertTrue(Launcher.settleUntil { configure.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        assertEquals(widgetId, shadowOf(configure).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        // The region's newest article, with its views and comments.
        val shown = widget(widgetId)
        assertEquals(listOf("Онлайн: снегопад в мае", "900", "5"),
            listOf(R.id.appwidgetTitle, R.id.appwidgetViews, R.id.appwidgetComments).map { shown.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun withoutServedWeatherTheConfigurationSaysSoAndCreatesNoWidget() {
        // With the server stopped before the widget is placed, no weather can be loaded.
        server.stop()
        val widgetId = 43
        val configure = place(WeatherWidgetProvider2x1::class.java, ConfigureActivity2x1::class.java, widgetId)
        assertTrue(Launcher.texts(configure.window.decorView).toString(),
            Launcher.settleUntil { shows(configure, app.getString(R.string.weather_loading_error)) })

        configure.findViewById<View>(R.id.createButton).performClick()
        assertTrue(Launcher.settleUntil { configure.isFinishing })
        // A canceled result tells the launcher to drop the widget, and no settings are stored for
        // its id.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).resultCode)
        assertNull(((app as CoreApp).getComponent() as WeatherComponent).widgetRepository().forId(widgetId).get())
    }

    @Test
    fun withoutServedNewsTheConfigurationSaysSoAndCreatesNoWidget() {
        // Stopped before placing, so the news list is empty.
        server.stop()
        val widgetId = 44
        val configure = place(NewsWidgetProvider4x1::class.java, NewsConfigureActivity4x1::class.java, widgetId)
        // Nothing served nor cached: the screen says so rather than failing on an empty list.
        assertTrue(Launcher.texts(configure.window.decorView).toString(),
            Launcher.settleUntil { shows(configure, app.getString(R.string.news_loading_error)) })

        configure.findViewById<View>(R.id.createButton).performClick()
        assertTrue(Launcher.settleUntil { configure.isFinishing })
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).resultCode)
    }

    @Test
    fun aNewsWidgetPlacedAfterARemovedOneKeepsItsSettings() {
        // The launcher removes a widget that has no settings stored (its worker runs off the main thread, as on a
        // device, for it waits on the main thread); a news widget is then placed and created.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
        // The id 45 was never placed, so its removal finds no stored settings.
        NewsWidgetProvider4x1().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 45))
        Launcher.settle()
        val widgetId = 46
        val configure = place(NewsWidgetProvider4x1::class.java, NewsConfigureActivity4x1::class.java, widgetId)
        assertTrue(Launcher.texts(configure.window.decorView).toString(), Launcher.settleUntil { shows(configure, "Онлайн: снегопад в мае") })
        configure.findViewById<View>(R.id.createButton).performClick()
        assertTrue(Launcher.settleUntil { configure.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)

        val stored = ((app as CoreApp).component() as AppComponent).preferencesStorage.getNewsWidgetConfig()
        // The news widget settings are a JSON map keyed by widget id; after creation only 46 is a
        // key. The raw stored value serves as the failure message, and a missing value parses to
        // null, which fails the comparison.
        assertEquals(stored, setOf(widgetId.toString()), Gson().fromJson(stored, Map::class.java)?.keys)
    }
}
