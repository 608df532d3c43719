/*
 * Drives the exchange tab of the launcher activity under Robolectric against a StubServer and
 * checks what the offers list and the filter screen show. Before each test the Realm data is
 * cleared and a new server is started, and its url goes into the system properties before any
 * activity is built, so the app's clients reach it. openExchangeTab selects the tab and waits for
 * served offers. The helpers offers, click and find then read rows and tap views by their shown
 * text, and each tap is followed by Launcher.settle so the main looper runs the work it started.
 * Two tests also build FilterActivity: one checks that its choices reach the tab once it finishes,
 * the other that its reset clears the typed price range.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.realm.Realm
import java.text.DecimalFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.fenroria.news.lib.exchange.presentation.ui.activity.FilterActivity
import ru.fenroria.news.lib.exchange.presentation.ui.fragment.ExchangeFragment
import ru.fenroria.news.lib.exchange.presentation.ui.fragment.FilterFragment
import ru.fenroria.news.navigation.presentation.ui.activity.BottomBarNavigationActivity
import ru.rugion.android.news.r72.R
import stubs.server.StubServer

/**
 * The tall screen qualifier lets every offer row be laid out as a child of the RecyclerView;
 * offers reads only attached children, so on a shorter screen rows would be missing from the lists
 * compared.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ExchangeTabTest {

    /**
     * A new server per test, started in serve and stopped in stop.
     */
    private lateinit var server: StubServer

    /** Prices as the list writes them. */
    private fun price(value: Double): String = DecimalFormat("0.00").format(value)

    @Before
    fun serve() {
        // Clears the default Realm so no offers or filter stored by an earlier test are read.
        Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }
        server = StubServer().start()
        // Both host properties must be set before Launcher.start, because the app reads them when
        // its clients are created.
        System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
        System.setProperty(ExchangeApiService.HOST_PROPERTY, server.url)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(ExchangeApiService.HOST_PROPERTY)
    }

    /**
     * Selecting the bottom bar item switches tabs. The first wait is for the shown screen to
     * become an ExchangeFragment, and the second for a served bank name, which marks the offers as
     * loaded. If it times out, the assertion message lists every text shown.
     */
    private fun openExchangeTab(): Pair<BottomBarNavigationActivity, ExchangeFragment> {
        val activity = Launcher.start()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.action_exchange
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is ExchangeFragment })
        val exchange = Launcher.shownScreen(activity) as ExchangeFragment
        assertTrue(Launcher.texts(exchange.requireView()).toString(),
            Launcher.settleUntil { Launcher.texts(exchange.requireView()).contains("Сбербанк") })
        return activity to exchange
    }

    /** The bank names of the shown offers, in their order, with the prices of their rows. */
    private fun offers(exchange: ExchangeFragment): List<List<String>> {
        // Only rows currently attached as children are read. Rows without a bankName view are
        // dropped by mapNotNull, and each kept row becomes [bank name, buy price text, sell price
        // text].
        val list = exchange.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.offersRecyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { row -> row.findViewById<TextView>(R.id.bankName)?.let { listOf(it.text, row.text(R.id.buyPrice), row.text(R.id.sellPrice)).map(CharSequence::toString) } }
    }

    private fun View.text(id: Int): CharSequence = findViewById<TextView>(id).text

    private fun click(root: View, text: String) {
        // Takes the first shown TextView whose text matches exactly, in depth-first order. It then
        // walks up to the nearest ancestor with a click listener, since the text usually sits
        // inside a clickable row; first throws if no view on that path has one.
        val view = find(root) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${Launcher.texts(root)}")
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        Launcher.settle()
    }

    /**
     * Pre-order depth-first search: a view is tested before its children, the first match in child
     * order wins, and the result is null when nothing matches.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view
        else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }

    @Test
    fun theExchangeTabShowsTheServedRatesAndAColumnOrACurrencyChosenChangesTheOffers() {
        val (_, exchange) = openExchangeTab()
        // The texts are taken once, right after the tab has loaded the default currency's offers.
        val texts = Launcher.texts(exchange.requireView())
        // The currency row: the filter's currencies with the day's rates; then the default currency's (USD) offers
        // of the region's default city, best buying price first.
        assertTrue(texts.toString(), texts.containsAll(listOf("Курсы валют", "USD", "${price(91.2)} / ${price(93.4)}", "EUR")))
        // Rows are ordered by buy price, highest first: 91.5, 91.0, 90.8, 90.5.
        assertEquals(listOf(
            listOf("ВТБ", price(91.5), price(93.1)),
            listOf("Запсибкомбанк", price(91.0), price(92.9)),
            listOf("Сбербанк", price(90.8), price(93.6)),
            listOf("Альфа-Банк", price(90.5), price(93.9))
        ), offers(exchange))

        // The sell column tapped: the lowest selling price first.
        exchange.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.offersRecyclerView)
            .getChildAt(1).findViewById<View>(R.id.sellBackground).performClick()
        // Tapping the sell background of the second row switches the sort column; settle lets the
        // list rebind before it is read.
        Launcher.settle()
        // This follows the sell prices above in ascending order: 92.9 (second row), 93.1 (first),
        // 93.6 (third), 93.9 (fourth).
        assertEquals(listOf("Запсибкомбанк", "ВТБ", "Сбербанк", "Альфа-Банк"), offers(exchange).map { it[0] })

        // Another currency chosen: its offers (the banks that both buy and sell it), still by the sell column.
        click(exchange.requireView(), "EUR")
        // The sell column stays chosen after the currency changes, so the three EUR rows run
        // 100.9, 101.2, 101.5.
        assertEquals(listOf(
            listOf("ВТБ", price(98.9), price(100.9)),
            listOf("Запсибкомбанк", price(98.4), price(101.2)),
            listOf("Сбербанк", price(98.1), price(101.5))
        ), offers(exchange))
    }

    @Test
    fun theFilterChangesTheCurrenciesAndTheCityThatTheTabShows() {
        val (_, exchange) = openExchangeTab()
        // GBP is not among the tab's currencies until the filter adds it.
        assertFalse(Launcher.texts(exchange.requireView()).contains("GBP"))

        // FilterActivity is built on its own, not from a tap in the tab; the tab still sees its
        // changes after it finishes.
        val filterActivity = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        Launcher.settle()
        val filter = filterActivity.supportFragmentManager.findFragmentById(R.id.fragment_container) as FilterFragment
        val filterView = filter.requireView()
        assertTrue(Launcher.texts(filterView).toString(),
            Launcher.settleUntil { Launcher.texts(filterView).containsAll(listOf("Тюмень", "USD", "Покупка", "GBP", "AU")) })

        // GBP is added to the list's currencies, Tobolsk chosen in the city sheet.
        (find(filterView) { it is CheckBox && it.text == "GBP" } as CheckBox).performClick()
        click(filterView, "Тюмень")
        // The city sheet is expected to be the filter fragment's only child fragment; single fails
        // if there are none or several.
        val sheet = filter.childFragmentManager.fragments.single().requireView()
        click(sheet, "Тобольск")
        // The filter shows the chosen city and an offer count of 1 before it is left.
        assertTrue(Launcher.texts(filterView).toString(), Launcher.texts(filterView).containsAll(listOf("Тобольск", "Найдено предложений: 1")))

        @Suppress("DEPRECATION") filterActivity.onBackPressed()
        Launcher.settle()
        // Back on the filter finishes its activity, and that is what hands control back to the
        // tab.
        assertTrue(filterActivity.isFinishing)
        // The tab reloads for the new city, which leaves a single bank.
        assertTrue(Launcher.settleUntil { offers(exchange).map { it[0] } == listOf("Сбербанк") })
        assertEquals(listOf(listOf("Сбербанк", price(90.6), price(93.8))), offers(exchange))
        assertTrue(Launcher.texts(exchange.requireView()).containsAll(listOf("USD", "EUR", "GBP")))
    }

    @Test
    fun theFilterResetClearsBothTypedPrices() {
        openExchangeTab()
        val filterActivity = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        Launcher.settle()
        val filter = filterActivity.supportFragmentManager.findFragmentById(R.id.fragment_container) as FilterFragment
        val filterView = filter.requireView()
        // The reset button appears only once the filter's content has loaded.
        assertTrue(Launcher.settleUntil { filterView.findViewById<View>(R.id.resetButton) != null })

        // Both ends of the range typed, then the reset: the fields and the filter's range are cleared.
        val from = filterView.findViewById<EditText>(R.id.priceFrom)
        val to = filterView.findViewById<EditText>(R.id.priceTo)
        from.setText("90")
        to.setText("92")
        // Lets any work started by the typing run before the reset is tapped.
        Launcher.settle()
        filterView.findViewById<View>(R.id.resetButton).performClick()
        Launcher.settle()
        assertEquals(listOf("", ""), listOf(from.text.toString(), to.text.toString()))
        // A value of 0.0 on both ends of the controller's range is taken as no range.
        assertEquals(listOf(0.0, 0.0), listOf(filter.filterController.priceFrom, filter.filterController.priceTo))
    }
}
