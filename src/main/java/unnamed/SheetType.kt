/*
 * Maps each filter bottom sheet to the logic that fills it: each SheetType constant builds an
 * adapter around the given FilterController, reads its items from the controller and passes the
 * tapped item back to it. Because visibleItems is a getter, the list is read anew on each access
 * rather than kept.
 */
package unnamed

import android.content.Context
import ru.fenroria.news.lib.exchange.R

/**
 * The filter's bottom sheets: the city, the default currency and the trade type.
 */
enum class SheetType {
    CITY {
        override fun createLogic(filterController: FilterController): BottomSheetLogic = CityFilterAdapter(filterController)
    },
    CURRENCIES {
        override fun createLogic(filterController: FilterController): BottomSheetLogic = CurrencyFilterAdapter(filterController)
    },
    TRADE_TYPE {
        override fun createLogic(filterController: FilterController): BottomSheetLogic = TradeTypeFilterAdapter(filterController)
    };

    /**
     * Each call returns a new adapter bound to the controller passed in.
     */
    abstract fun createLogic(filterController: FilterController): BottomSheetLogic
}

/**
 * The exchange cities of the region.
 */
class CityFilterAdapter(private val filterController: FilterController) : FilterAdapter {

    override val visibleItems: List<Any> get() = filterController.cities

    override fun title(context: Context): String = context.getString(R.string.bottom_sheet_city_title)

    /**
     * The cast expects data to be one of visibleItems, a City; any other type throws
     * ClassCastException.
     */
    override fun onItemSelected(data: Any) = filterController.selectCity(data as City)
}

/**
 * The buy and the sell column.
 */
class TradeTypeFilterAdapter(private val filterController: FilterController) : FilterAdapter {

    /**
     * Offers every TradeType constant in declaration order, whatever the controller holds.
     */
    override val visibleItems: List<Any> get() = TradeType.values().toList()

    override fun title(context: Context): String = context.getString(R.string.bottom_sheet_trade_type_title)

    override fun onItemSelected(data: Any) = filterController.selectTradeType(data as TradeType)
}
