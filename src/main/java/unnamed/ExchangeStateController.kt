package unnamed

/**
 * What the exchange list shows beside its data: the selected currency, the trade type column (kept in the filter
 * storage) and the expanded offers; the list's adapter listens for changes.
 */
class FilterSettings(private val filterStorage: FilterStorage) {

    private val expanded = mutableSetOf<String>()
    private val listeners = mutableListOf<() -> Unit>()

    var selectedCurrency: Int = -1
        private set

    fun getTradeType(): TradeType = filterStorage.tradeType

    fun setTradeType(tradeType: TradeType) {
        filterStorage.tradeType = tradeType
    }

    fun getSelectedColumn(): ExchangeColumn = filterStorage.tradeType

    fun selectCurrency(index: Int) {
        selectedCurrency = index
    }

    fun isExpanded(key: String): Boolean = key in expanded

    fun toggleExpanded(key: String) {
        if (!expanded.remove(key)) expanded.add(key)
    }

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun notifyChanged() = listeners.forEach { it() }

    /**
     * No currency selected and every offer collapsed.
     */
    fun reset() {
        selectedCurrency = -1
        expanded.clear()
    }

    /**
     * Also forgets the listeners, as the view they belong to is gone.
     */
    fun clear() {
        reset()
        listeners.clear()
    }
}

typealias ExchangeStateController = FilterSettings
