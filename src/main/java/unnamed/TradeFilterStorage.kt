/*
 * Keeps trade filter settings in SharedPreferences, one key per property, and each getter falls
 * back to a default when nothing is stored. Every setter writes with commit(), so the calling
 * thread waits for the disk write and the next read sees the new value.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.SharedPreferences

/**
 * Silences the lint warning about commit(), which every setter here uses instead of apply().
 */
@SuppressLint("ApplySharedPref")
internal class TradeFilterStorage(private val sharedPreferences: SharedPreferences) : FilterStorage {

    /**
     * Stored with toString() and read back through valueOf, which throws IllegalArgumentException
     * when the text matches no TradeType constant; the ?: fallback only covers null.
     */
    override var tradeType: TradeType
        get() = TradeType.valueOf(sharedPreferences.getString(BUY_OR_SELL, TradeType.BUY.toString()) ?: TradeType.BUY.toString())
        set(type) {
            sharedPreferences.edit().putString(BUY_OR_SELL, type.toString()).commit()
        }

    override var defaultCurrency: String
        get() = sharedPreferences.getString(DEFAULT_CURRENCY, "USD") ?: "USD"
        set(code) {
            sharedPreferences.edit().putString(DEFAULT_CURRENCY, code).commit()
        }

    /**
     * Reads back the set of USD and EUR when the key is absent.
     */
    override var selectedCurrencies: Set<String>
        get() = sharedPreferences.getStringSet(SELECTED_CURRENCIES, setOf("USD", "EUR")) ?: setOf("USD", "EUR")
        set(currencies) {
            sharedPreferences.edit().putStringSet(SELECTED_CURRENCIES, currencies).commit()
        }

    /**
     * Both minPrice and maxPrice default to 0.0, and nothing here keeps minPrice at or below maxPrice.
     */
    override var minPrice: Double
        get() = sharedPreferences.getDouble(MIN_PRICE, 0.0)
        set(value) {
            sharedPreferences.edit().putDouble(MIN_PRICE, value).commit()
        }

    override var maxPrice: Double
        get() = sharedPreferences.getDouble(MAX_PRICE, 0.0)
        set(value) {
            sharedPreferences.edit().putDouble(MAX_PRICE, value).commit()
        }

    /**
     * City name and city code sit under separate keys, so nothing keeps them matching.
     */
    override var cityName: String
        get() = sharedPreferences.getString(CITY_NAME, "") ?: ""
        set(name) {
            sharedPreferences.edit().putString(CITY_NAME, name).commit()
        }

    override var cityCode: String
        get() = sharedPreferences.getString(CITY_CODE, "") ?: ""
        set(code) {
            sharedPreferences.edit().putString(CITY_CODE, code).commit()
        }

    companion object {
        /**
         * These key strings are what is persisted, so renaming one loses values stored earlier.
         */
        private const val BUY_OR_SELL = "filter_st_trade_type_key"
        private const val SELECTED_CURRENCIES = "filter_st_selected_currencies_key"
        private const val DEFAULT_CURRENCY = "filter_st_default_currency_key"
        private const val MIN_PRICE = "filter_st_price_from_key"
        private const val MAX_PRICE = "filter_st_price_to_key"
        private const val CITY_NAME = "filter_st_city_name_key"
        private const val CITY_CODE = "filter_st_city_code_key"
    }
}
