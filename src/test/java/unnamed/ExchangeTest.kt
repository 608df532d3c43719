/*
 * Calls the exchange interactors straight from the app's component, with no screen, against one
 * StubServer shared by the whole class. Realm is cleared before each test so nothing cached
 * earlier is read. The await extension subscribes a test observer to a Single and pumps the main
 * looper until a value or an error arrives, then returns the single value.
 */
package unnamed

import android.os.Looper
import io.realm.Realm
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.fenroria.news.lib.exchange.domain.entity.Offer
import ru.fenroria.news.lib.core.CoreApp
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ExchangeTest {

    /**
     * The getter reads the application again on each access, so it always gives the current test's
     * component.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent

    @Before
    fun clearCache() {
        Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }
    }

    /**
     * The interactors deliver on the main thread, which the test runs on.
     */
    private fun <T : Any> Single<T>.await(): T {
        // test subscribes at once. The loop that follows runs the main looper's queued tasks and
        // sleeps briefly so background work can finish; it has no deadline.
        val observer = test()
        while (observer.valueCount() == 0 && observer.errorCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Fails on an error and also if more than one value arrived.
        return observer.assertNoErrors().values().single()
    }

    @Test
    fun selectedCurrenciesAndTheDefaultCurrencysOffersBestPriceFirst() {
        val currencies = component.exchangeListInteractor.getCurrencies(false).await()
        assertEquals(listOf("USD", "EUR"), currencies.currencies.map { it.code })

        // No city chosen: the region's default city; only the default currency (USD), sorted by the column.
        val offers = component.exchangeComponent.provideExchangeInteractor()
        // With the sell column, rows are sorted by sell price ascending.
        val bySell = offers.getOffers(TradeType.SELL, inverse = false, tablet = false).await().items.map { it as Offer }
        assertEquals(listOf(92.9, 93.1, 93.6, 93.9), bySell.map { it.sellPrice })
        // highlightSell marks only the row with the lowest sell price, 92.9; highlightBuy marks
        // only one row, of another bank.
        assertEquals(listOf("Запсибкомбанк"), bySell.filter { it.highlightSell }.map { it.branch.name })
        assertEquals(listOf("ВТБ"), bySell.filter { it.highlightBuy }.map { it.branch.name })

        // The interactor is the filter storage: another default currency and a price range of the buy column.
        offers.defaultCurrency = "EUR"
        offers.minPrice = 98.3
        offers.maxPrice = 99.0
        // Of the EUR buy prices 98.9, 98.4 and 98.1, only 98.1 falls outside 98.3..99.0, so two
        // rows remain, highest first.
        val byBuy = offers.getOffers(TradeType.BUY, inverse = false, tablet = false).await().items.map { it as Offer }
        assertEquals(listOf("ВТБ" to 98.9, "Запсибкомбанк" to 98.4), byBuy.map { it.branch.name to it.buyPrice })
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once per class, and the property is set before any test first builds the
            // component that reads it.
            server = StubServer().start()
            System.setProperty(ExchangeApiService.HOST_PROPERTY, server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(ExchangeApiService.HOST_PROPERTY)
        }
    }
}
