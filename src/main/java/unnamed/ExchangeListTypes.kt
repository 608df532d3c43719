package unnamed

import android.content.Context
import ru.fenroria.news.lib.exchange.domain.entity.Offer

/**
 * What the exchange list's rows report: the currency chosen in the currency row, the price column tapped, and an
 * offer's phone, location and share buttons.
 */
interface ExchangeItemListener {
    fun onSelectedCurrencyChange(position: Int, currency: Currency)
    fun onColumnClicked(tradeType: TradeType)
    fun onPhoneButtonClicked(phones: List<String>)
    fun onLocationClicked(offer: Offer)
    fun onShareClicked(info: String)
}

typealias ExchangeListListener = ExchangeItemListener

/**
 * Posted when the exchange filter was changed: the exchange list loads again.
 */
class RefreshEvent

/**
 * The rows of the filter screen ahead of its currencies: the chosen city, default currency and trade type; the
 * price range; the number of offers found and the reset.
 */
class FilterHeaderItem

class FilterSearchItem

class FilterFooterItem

/**
 * What the filter screen's header reports.
 */
interface FilterClickListener {
    fun onCityClicked()
    fun onCurrentCurrencyClicked()
    fun onTradeFilterClicked()
}

/**
 * What the filter chooses from: every currency and metal of the day and the exchange cities of the region.
 */
data class FilterContainer(val currencies: List<Currency>, val cities: List<City>)

/**
 * A currency in the filter's currency sheet; id is its code.
 */
data class CurrencyItem(val id: String, val currency: Currency)

/**
 * The logic of one bottom sheet of the filter: its title, the items it offers and what choosing one does.
 */
interface FilterAdapter {
    val visibleItems: List<Any>

    fun title(context: Context): String

    fun onItemSelected(data: Any)
}

typealias BottomSheetLogic = FilterAdapter
