package unnamed

/**
 * The exchange filter as the filter screen and its bottom sheets edit it, kept in the filter storage: the city, the
 * currencies shown in the list, the default currency (whose offers are shown), the trade type column and its price
 * range. It holds what the filter chooses from and the offers the filter gives, and tells the screen's presenter
 * (listener) and the screen's list (onChanged) of each change.
 */
class FilterController(private val filterStorage: FilterStorage) {

    interface Listener {
        fun onCurrencyChanged()
        fun onSortChanged()
        fun onTradeTypeChanged()
        fun onSearchQueryChanged()
        fun onFilterReset()
    }

    private var listener: Listener? = null
    private var container = FilterContainer(emptyList(), emptyList())

    /** Redraws the filter screen's list. */
    var onChanged: (() -> Unit)? = null

    /** The offers the filter gives, as last loaded. */
    var offersCount: Int = 0
        private set

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setFilterContainer(container: FilterContainer) {
        this.container = container
        onChanged?.invoke()
    }

    fun setOffers(offers: OfferItems) {
        offersCount = offers.items.size
        onChanged?.invoke()
    }

    val cities: List<City> get() = container.cities

    /** The chosen city, else the region's default city (the first). */
    val cityName: String get() = filterStorage.cityName.ifEmpty { container.cities.firstOrNull()?.title.orEmpty() }

    val defaultCurrency: String get() = filterStorage.defaultCurrency

    val tradeType: TradeType get() = filterStorage.tradeType

    val priceFrom: Double get() = filterStorage.minPrice

    val priceTo: Double get() = filterStorage.maxPrice

    val currencies: List<CurrencyItem> get() = container.currencies.map { CurrencyItem(it.code, it) }

    /** A currency is offered as the default one when the list shows it. */
    fun isVisible(id: String): Boolean = id in filterStorage.selectedCurrencies

    fun isChecked(code: String): Boolean = code in filterStorage.selectedCurrencies

    /**
     * Shows or hides a currency in the list; the last one stays. A hidden default currency gives its place to the
     * first one shown.
     */
    fun toggleCurrency(code: String) {
        val tags = filterStorage.selectedCurrencies
        val shown = if (code in tags) tags - code else tags + code
        if (shown.isEmpty()) return
        filterStorage.selectedCurrencies = shown
        if (filterStorage.defaultCurrency !in shown) {
            filterStorage.defaultCurrency = container.currencies.map { it.code }.firstOrNull { it in shown } ?: shown.first()
        }
        changed { it.onCurrencyChanged() }
    }

    fun select(item: CurrencyItem) {
        filterStorage.defaultCurrency = item.id
        changed { it.onCurrencyChanged() }
    }

    /** Another city's offers are other offers: the listener reloads them as on a currency change. */
    fun selectCity(city: City) {
        filterStorage.cityName = city.title
        filterStorage.cityCode = city.alias
        changed { it.onCurrencyChanged() }
    }

    fun selectTradeType(tradeType: TradeType) {
        filterStorage.tradeType = tradeType
        changed { it.onTradeTypeChanged() }
    }

    /** The price range of the trade type's column; an upper end of 0 means no range. */
    fun setPriceRange(from: Double, to: Double) {
        if (from == filterStorage.minPrice && to == filterStorage.maxPrice) return
        filterStorage.minPrice = from
        filterStorage.maxPrice = to
        listener?.onSearchQueryChanged()
    }

    /** Back to the defaults: the region's default city, USD and EUR shown, USD's offers, the buy column, no range. */
    fun reset() {
        filterStorage.cityName = ""
        filterStorage.cityCode = ""
        filterStorage.selectedCurrencies = setOf("USD", "EUR")
        filterStorage.defaultCurrency = "USD"
        filterStorage.tradeType = TradeType.BUY
        filterStorage.minPrice = 0.0
        filterStorage.maxPrice = 0.0
        changed { it.onFilterReset() }
    }

    /** The screen's list is gone. */
    fun release() {
        onChanged = null
    }

    private fun changed(notify: (Listener) -> Unit) {
        listener?.let(notify)
        onChanged?.invoke()
    }
}
