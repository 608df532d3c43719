package unnamed

/**
 * Every property is mutable. No range is enforced here for minPrice or maxPrice.
 */
interface FilterStorage {
    var cityCode: String
    var cityName: String
    var minPrice: Double
    var maxPrice: Double
    var defaultCurrency: String
    var selectedCurrencies: Set<String>
    var tradeType: TradeType
}
